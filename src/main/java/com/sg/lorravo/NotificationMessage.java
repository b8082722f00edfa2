/*
 * Collects a platform label, an integer code and an ordered list of message strings, then turns
 * them into one JSON text for the Unity side. The constructor fills all three, addMsg can add more
 * later, and GetJson reads the current state each time it is called.
 */
package com.sg.lorravo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessage {
    private int code;
    private String platform;
    private List<String> msgList = new ArrayList<>();

    public NotificationMessage(String platform, int code, String... strings) {
        this.setPlatform(platform);
        this.setCode(code);

        if (strings.length != 0) {
            for (String str : strings) {
                this.addMsg(str);
            }
        }
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void addMsg(String msg) {
        msgList.add(msg);
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns the internal list itself, so changes made through it show up in later GetJson
     * output.
     */
    public List<String> getMsg() {
        return this.msgList;
    }

    /**
     * Example: platform "googleplay", code 1 and messages ["abc"] give
     * {"platform":"googleplay","code":1,"msglist":["abc"]}, though the key order is not fixed
     * because the keys come from a HashMap.
     */
    public String GetJson() {
        Map<String, Object> codeMap = new HashMap<>();
        codeMap.put("platform", this.platform);
        codeMap.put("code", this.code);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.msgList.size(); i++) {
            try {
                jsonArray.put(i, this.msgList.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        codeMap.put("msglist", jsonArray);

        JSONObject jsonObject = new JSONObject(codeMap);
        return jsonObject.toString();
    }
}
