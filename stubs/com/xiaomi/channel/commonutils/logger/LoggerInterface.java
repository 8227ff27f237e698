// Stand-in for Xiaomi push (com.xiaomi.channel.commonutils.logger.LoggerInterface): where the push
// SDK writes its log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
