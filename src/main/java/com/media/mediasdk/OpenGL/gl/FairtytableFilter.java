/*
 * Single-pass filter that samples the input on unit 0 and a lookup texture on unit 1 through the
 * inputImageTexture2 sampler. OnCreate loads the lookup texture once the program exists. Each Draw
 * binds it after the input and unbinds it afterwards. Destroy deletes it along with the program.
 */
package com.media.mediasdk.OpenGL.gl;

import android.opengl.GLES20;

import com.media.mediasdk.OpenGL.filterHelper.FilterType;
import com.media.mediasdk.OpenGL.processor.ShaderScript;

class FairtytableFilter extends BaseFilter {

    protected static String TAG = FairtytableFilter.class.getSimpleName();
    public static final String FairtyTable_Frag = ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_FairtyTable_Frag);

    public int mFairtyableTextureUniform;
    /**
     * -1 is treated as no lookup texture: binding, unbinding and cleanup of unit 1 are skipped.
     */
    public int mFairtyableTexture = -1;

    FairtytableFilter(){
        super(_FilterType_FairtyTable, BaseFilter.BASE_VERT, FairtyTable_Frag);
        Label = TAG;
    }

    @Override
    protected boolean OnCreate() {
        boolean ret = false;
        if (super.OnCreate()) {
            mFairtyableTextureUniform = GLES20.glGetUniformLocation(_glProgram, "inputImageTexture2");
            mFairtyableTexture = ShaderScript.LoadFilterTexture(FilterType.FAIRTYABLE, 0);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean Draw(int textureId) {
        return super.Draw(textureId);
    }

    @Override
    protected boolean OnBindTexture(int textureId) {
        boolean ret = false;

        if (super.OnBindTexture(textureId)) {

            // With no lookup texture, unit 1 is left as it is and the sampler is not set.
            if (mFairtyableTexture != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFairtyableTexture);
                GLES20.glUniform1i(mFairtyableTextureUniform, 1);
            }

            ret = true;
        }

        return ret;
    }

    @Override
    protected  boolean BackInitTexState() {
        if (mFairtyableTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Unit 0 is made active again so later texture binds by other filters target unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        return true;
    }

    @Override
    public boolean Destroy() {
        boolean ret = false;

        // The lookup texture is deleted only when the base destroyed a created program; otherwise
        // it is kept.
        if( super.Destroy()) {
            int[] h = new int[]{mFairtyableTexture};
            GLES20.glDeleteTextures(1, h, 0);
            mFairtyableTexture = -1;
            ret = true;
        }

        return ret;
    }
}
