package com.pritanix.gov.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * JPush 通知服务
 */
public class PushService extends JCommonService {
}
