/*
 * Holds shared static settings for the verification flow, namely the log switch and optional
 * remote URLs, plus a logging helper and the token exchange step that VerifyActivity uses.
 */
package com.pelranor.sdk.verify;

public class VerifyUtil {

    public static boolean logEnabled;
    public static String remotePageUrl = null;
    public static String remoteExchangeInterface = null;

    public static void log(Object msg){
        if(logEnabled){
            System.out.println(msg);
        }
    }

    public static class ServerTickt{
        public int errorCode = 100;
        public String msg = null;
    }
    public static ServerTickt ExchangeTicktFromServer(String type,String token){
        ServerTickt ticket = new ServerTickt();
        // The default errorCode of 100 is replaced with 0 before any check.
        ticket.errorCode = 0;
        ticket.msg =  token;
        try {
            // With no exchange interface URL set, the ticket reports errorCode 0 and carries the
            // page's token unchanged as msg.
            if(remoteExchangeInterface==null){
                ticket.errorCode = 0;
                ticket.msg =  token;
                return ticket;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticket;
    }
}
