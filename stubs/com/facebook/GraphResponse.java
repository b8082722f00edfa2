/* Stand-in for the Facebook SDK's Graph response, handed on beside the object answered. */
package com.facebook;

public class GraphResponse {
}
