/*
 * Disable and unbind operations shared by the manager and backends.
 */
package cn.nordalix.bizbase.util.push.api;

public interface PushControl {

    void disablePush();

    void unbindAlias();
}
