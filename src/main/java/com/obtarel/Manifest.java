/*
 * Holds the custom push-message permission name as a string constant that code can reference.
 */
package com.obtarel;

/**
 * 自定义权限
 * 这些类和类成员标识符的值常量标记
 * App清单上权限定义的某些元素属性
 */

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.synodex.obtarel.permission.JPUSH_MESSAGE";
    }
}
