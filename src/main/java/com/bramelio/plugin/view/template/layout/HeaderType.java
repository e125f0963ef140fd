package com.bramelio.plugin.view.template.layout;

public enum HeaderType {
    HEADER_DEFAULT, HEADER_BACK
}
