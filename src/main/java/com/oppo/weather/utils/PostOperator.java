/*
 * Sends form-encoded HTTP POST requests through the Apache HTTP client. sendSuggestionPost gets
 * its form fields from HeaderInfoHelper using the stored context and posts them to a fixed
 * feedback address, ignoring the response; postExecute performs the blocking request and returns
 * the buffered response body.
 */
package com.oppo.weather.utils;

import android.content.Context;

import com.oppo.weather.net.HeaderInfoHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostOperator {
    
      private Context mContext;
      
      public PostOperator(Context context){
     
          mContext=context;
      }
    
      public  void sendSuggestionPost(String suggestion ,String personInfo){
          
          String feedbackUrl="https://feedback.example/feedback.html";
          
          List<NameValuePair> nvps=HeaderInfoHelper.getNameValuePair(mContext,suggestion,personInfo);
         
          postExecute(feedbackUrl,nvps);
          
      }
      
      
      /**
       * Each call makes its own client and shuts its connection manager down in finally; null is
       * returned on protocol or I/O errors or when the response has no body, and an encoding
       * failure sends the post without a body.
       */
      public static HttpEntity postExecute(String httpURl ,List<NameValuePair> nvps){
          
          DefaultHttpClient httpclient = new DefaultHttpClient();
          final HttpPost httpPost = new HttpPost(httpURl);
          
          HttpEntity httpEntity =null;
         
          
          UrlEncodedFormEntity urlEntity=null;
          
          try {
              
              urlEntity=new UrlEncodedFormEntity(nvps);
          } catch (UnsupportedEncodingException e1) {
              
              e1.printStackTrace();
          }
          
          if(urlEntity!=null){
          
          httpPost.setEntity(urlEntity);
          }
          
          try {
              HttpResponse response = httpclient.execute(httpPost);
              HttpEntity responseEntity =response.getEntity();
              if(responseEntity!=null){
                  // The body is copied into memory before the stream is consumed and the
                  // connection manager shut down, so the returned entity stays readable
                  // afterwards.
                  httpEntity =new BufferedHttpEntity(responseEntity);
                  responseEntity.consumeContent();
              }
          } catch (ClientProtocolException e) {
              
              e.printStackTrace();
          } catch (IOException e) {
              
              e.printStackTrace();
          } finally {
              httpclient.getConnectionManager().shutdown();
          }
          
          
          return httpEntity;
      }
    
}
