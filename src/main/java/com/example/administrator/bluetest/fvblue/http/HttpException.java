package com.example.administrator.bluetest.fvblue.http;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class HttpException{
    public final static int NetworkFailure          = -3;
    public static int EXCEPTION_DATA = -1;

    private int result;
    private String MSG = null;
    private String body;
    private String action;
    private Exception e;

    public HttpException(){
    }

    public HttpException(int result){
        super();
        this.result = result;
    }

    public HttpException(int result,String message){
        super();
        this.result = result;
        // The message is kept in MSG for getMessage and also in the wrapped exception.
        this.MSG = message;
        this.e = new Exception(message);
    }

    public HttpException(Exception e){
        super();
        // Code 0 with no MSG makes getMessage choose a network text from this exception's type.
        this.result = 0;
        this.e = e;
    }

    public HttpException(String msg){
        this.MSG = msg;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getBody()
    {
        return this.body;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getAction()
    {
        return this.action;
    }

    public void setCode(int result){
        this.result = result;
    }

    public int getCode(){
        return this.result;
    }

    public void setMSG(String msg){
        this.MSG = msg;
    }

    public String getMSG(){
        return this.MSG;
    }

    public String getMessage(){
        // No result code and no message: treat it as a network failure
        if((this.result == 0 || (this.result == NetworkFailure && this.e != null)) && this.MSG == null){
            // This call changes the code to NetworkFailure; a later call with a wrapped exception
            // still takes this branch and returns the same text.
            setCode(NetworkFailure);
            if(e instanceof ConnectException){
                return "无法连接服务器，请检查网络设置";
            }else if(e instanceof SocketTimeoutException){
                return "服务器连接超时，请稍后再试";
            }else {
                return "网络异常，请检查网络设置";
            }
        } else if(this.MSG != null){
            return this.MSG;
        }
        else {
            return Action.RESULT(String.valueOf(result));
        }
    }
}
