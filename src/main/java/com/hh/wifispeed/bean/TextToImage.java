package com.hh.wifispeed.bean;

import java.io.Serializable;

/**
 * What a photo was drawn from: the prompt, the style index and the size index, both as numeric
 * strings.
 */
public class TextToImage implements Serializable {
    public String text;
    public String style;
    public String resolution;
}
