/*
 * Reads each incoming SMS part, takes the first run of six digits from its body and posts it as an
 * SmsCodeEvent on the default EventBus.
 */
package com.nordenia.android.registration.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.nordenia.android.registration.events.SmsCodeEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle!= null){
            Object[] pdus= null;
            try {
                // A missing "pdus" extra or a bad PDU throws; the empty catch swallows it, and
                // nothing is posted.
                pdus = (Object[]) bundle.get("pdus");
                for(Object pdu:pdus){
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String code = extractOtp(smsMessage.getDisplayMessageBody());
                    // Parts without six digits give an empty string and post nothing.
                    if(!TextUtils.isEmpty(code)){
                        EventBus.getDefault().post(new SmsCodeEvent(code));
                    }
                }
            }catch(Exception e){}
        }
    }

    public static String extractOtp(String body){
        String otp = "";
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(body);
        // Only the first match is used because of the break. With no word boundaries, "1234567"
        // yields "123456".
        while (m.find()) {
            otp= m.group(0);
            break;
        }
        return otp;
    }
}
