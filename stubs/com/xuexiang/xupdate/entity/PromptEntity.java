// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): prompt settings handed to IUpdatePrompter (no settings are used by the app).
package com.xuexiang.xupdate.entity;

public class PromptEntity {
}
