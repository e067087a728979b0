/*
 * Holds one SMS verification code, which SmsReceiver posts on the EventBus.
 */
package com.nordenia.android.registration.events;

public class SmsCodeEvent {
    private String code;

    public SmsCodeEvent(String code){
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
