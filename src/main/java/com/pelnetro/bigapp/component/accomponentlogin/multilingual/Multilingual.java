/*
 * Lists the two languages; their names are exactly what MultilingualUtils stores and reads back.
 */
package com.pelnetro.bigapp.component.accomponentlogin.multilingual;

/**
 * 登录页可切换的语言
 */
public enum Multilingual {
    ZH, EN
}
