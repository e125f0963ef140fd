package link.enjoy.utils.net;

import com.google.gson.JsonObject;

class BaseResponse {
    private String code;
    private String message;
    private JsonObject data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
