package com.welronia.taicangmedia.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 新闻搜索页（首页搜索框打开）
 */
public class NewsSearchActivity extends AppCompatActivity {
}
