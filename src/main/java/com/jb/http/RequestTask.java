/*
 * Runs one queued HttpRequest on the executor thread as an HTTP POST and reports through the
 * request's callback. It calls onHttpStart, sends the body as a UTF-8 string entity, and turns the
 * response into JSON with HttpResponseParser. It then calls onHttpReceive with an HttpResult, or
 * onHttpException with code 1 for an exception or 2 for no JSON. It ends by asking the queue to
 * drop the request.
 */
package com.jb.http;

import com.jb.http.parser.HttpResponseParser;
import com.jb.http.request.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

final class RequestTask implements Runnable
{
  final HttpRequest request;
  final HttpRequestQueue queue;

  RequestTask(HttpRequestQueue adapter, HttpRequest httprequest)
  {
    queue = adapter;
    request = httprequest;
  }

  @Override
  public final void run()
  { 
          byte[] body = request.getBody();
          String url = request.getUrl().toString();
          if(url!=null){
            // Both spaces and plus signs become %20. "New York" and the URLEncoder form "New+York"
            // both become "New%20York", while an encoded plus ("%2B") passes through unchanged.
            url= url.replaceAll(" ", "%20");
            url= url.replaceAll("\\+", "%20");
          }
          HttpCallback callback = request.getCallback();
    
          // With no URL or no callback, nothing is sent, but the request is still removed from the
          // queue below.
          if((url != null) && (callback != null)){

              org.apache.http.client.methods.HttpPost postMethod= new org.apache.http.client.methods.HttpPost(url);
              callback.onHttpStart();
              JSONObject json = null;
              boolean failed = false;
              // A new client is made for each task, and its connection manager is shut down in the
              // finally block whether or not execution succeeded.
              DefaultHttpClient client = new DefaultHttpClient();
              try {
                if(body!=null){
                    // The body bytes are decoded as UTF-8 and re-encoded as UTF-8 for the entity.
                    org.apache.http.entity.StringEntity entity= new StringEntity(new String(body, "UTF-8"), "UTF-8");
                    postMethod.setEntity(entity);
                }
                org.apache.http.HttpResponse response = null;
                response= client.execute(postMethod);
                json=HttpResponseParser.parse(response);
            } catch (Exception e) {
                e.printStackTrace();
                // 1: 请求过程出现异常
                failed = true;
                callback.onHttpException(1);
            } finally {
                client.getConnectionManager().shutdown();
            }
              if (json != null) {
                  HttpResult result = new HttpResult(queue, json);
                  callback.onHttpReceive(request, result);
              } else if (!failed) {
                  // 2: 没有得到可用的结果
                  callback.onHttpException(2);
              }
          }
          queue.removeRequest(request);
  }
}
