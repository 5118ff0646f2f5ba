// Stand-in for the map SDK's RichTextFormatting: the text format of search answers (plain only).
package com.here.android.mpa.search;

public enum RichTextFormatting {
    PLAIN
}
