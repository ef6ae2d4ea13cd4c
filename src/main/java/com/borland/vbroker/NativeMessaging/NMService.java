package com.borland.vbroker.NativeMessaging;

/**
 *  Value for PortableInterceptor::ServiceId for NativeMessaging
 */
public interface NMService {
    //0x5649530f
    int value = (int)1447645967L;

}
