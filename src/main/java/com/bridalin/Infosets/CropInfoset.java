package com.bridalin.Infosets;

/**
 * Element type of CropPointList.result. No code reads its members.
 */
public class CropInfoset {
}
