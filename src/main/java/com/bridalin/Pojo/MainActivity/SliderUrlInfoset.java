package com.bridalin.Pojo.MainActivity;

/**
 * The "result" object of SliderUrlData. Nothing requests or reads slider data, so no fields are
 * mapped.
 */
public class SliderUrlInfoset {
}
