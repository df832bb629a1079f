/*
 * Declares storage of a last-updated second, keyed by a port key plus up to two optional target
 * strings.
 */
package cn.nordalix.bizcore.service.common;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HttpPortService extends IProvider {
    long getUpdatedSecond(String portKey, String... target);

    void saveUpdatedSecond(String portKey, Long updatedSecond, String... target);

    void deleteByKey(String portKey, String... target);
}
