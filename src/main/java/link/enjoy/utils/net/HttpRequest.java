/*
 * Starts GET and POST requests as background HttpTasks, first turning a parameter map into a
 * form-encoded string. Every started task goes into one static list shared by all instances, so
 * cancelAllRequest can reach whatever is still running. Finished tasks are pruned from the list
 * each time a new request starts.
 */
package link.enjoy.utils.net;

import android.os.AsyncTask;
import android.support.annotation.MainThread;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {
    private static List<AsyncTask> taskList = new ArrayList();

    public HttpRequest() {
    }

    @MainThread
    public void get(String url, Map<String, String> map, HttpRequestCallBack callBack) {
        taskList.removeIf(task -> task.getStatus() == AsyncTask.Status.FINISHED);
        // execute returns the task itself, which is what gets stored for later cancellation.
        taskList.add((new HttpTask(this.getParamStr(map), HttpTask.HTTP_METHOD_GET, callBack)).execute(new String[]{url}));
    }

    @MainThread
    public void post(String url, Map<String, String> map, HttpRequestCallBack callBack) {
        taskList.removeIf(task -> task.getStatus() == AsyncTask.Status.FINISHED);
        taskList.add((new HttpTask(this.getParamStr(map), HttpTask.HTTP_METHOD_POST, callBack)).execute(new String[]{url}));
    }

    private String getParamStr(Map<String, String> map) {
        if(map == null) {
            map = new HashMap<>();
        }
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            // Null values become empty and keys are not encoded, so {q: "a b", n: null} gives
            // "q=a+b&n=" in HashMap iteration order.
            String value = entry.getValue() == null?"":entry.getValue();
            sb.append(URLEncoder.encode(value));
            sb.append("&");
        }

        // no parameters, so there is no trailing "&" to strip
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    public static void cancelAllRequest() {
        for(int i = 0; i < taskList.size(); ++i) {
            // cancel(true) may interrupt a running doInBackground, and AsyncTask then calls
            // onCancelled instead of onPostExecute, so no callback is delivered.
            taskList.get(i).cancel(true);
        }
        taskList.clear();
    }
}
