package com.meltezo.edu.bean;

/**
 * A face check's answer: the same form as every other request result.
 */
public class FaceVerifyBean extends BaseRequestResult {
}
