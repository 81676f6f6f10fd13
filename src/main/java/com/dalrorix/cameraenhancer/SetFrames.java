package com.dalrorix.cameraenhancer;

/**
 * Lays a photo frame from the web (the "image" extra) over a photo: the same editor as
 * CartoonFun.
 */
public class SetFrames extends CartoonFun {
}
