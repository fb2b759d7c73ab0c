package com.pritanix.commonlibrary.base;

/**
 * Description: Mvp架构Model基类
 */
public interface BaseModel {
}
