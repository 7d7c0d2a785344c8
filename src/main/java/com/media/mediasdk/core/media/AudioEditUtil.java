/*
 * Empty placeholder class; construction, Init and UnInit do nothing.
 */
package com.media.mediasdk.core.media;

public class AudioEditUtil {

    public AudioEditUtil(){}

    public void Init(){

    }

    public void UnInit(){
     }
}
