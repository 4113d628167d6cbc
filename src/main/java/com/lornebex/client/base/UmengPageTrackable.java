package com.lornebex.client.base;

/**
 * 标记需要进行友盟页面统计的Fragment，未实现时不统计<br>
 */
public interface UmengPageTrackable {

}
