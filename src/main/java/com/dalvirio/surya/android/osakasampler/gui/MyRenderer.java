/*
 * Draws each GL frame as a full-screen background texture, an optional line of dialogue, and, on
 * the settings screen, two highlight boxes for the chosen rhythm and auto-dialogue interval.
 * onSurfaceCreated loads all textures once into mBgTexture and mSerifTexture. The setters only
 * store ints, and renderMain reads them on the next frame. onDrawFrame resets a unit-square
 * orthographic projection, clears to black and calls renderMain. onSurfaceChanged sets the
 * viewport and also stores the GL handle in Global.gl.
 */
package com.dalvirio.surya.android.osakasampler.gui;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.dalvirio.surya.android.osakasampler.Global;
import com.dalvirio.surya.android.osakasampler.GraphicUtil;
import com.dalvirio.surya.android.osakasampler.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {

	/* バックグラウンド用テクスチャのリソースID */
    private static final int[] mImgResIds = {
    		R.drawable.bg_1,
    		R.drawable.bg_2,
    		R.drawable.bg_3,
    		R.drawable.bg_4,
    		R.drawable.bg_5,
    		R.drawable.setting,
    		R.drawable.start,
    		};
    
    /**
     * Index into mBgTexture. The default of 6 is the last entry, the start image. Index 5 is the
     * settings image, and it also turns on the two selector overlays in renderMain.
     */
    private int bgNumber = 6; /* 描画対象のバックグラウンド */
    /**
     * -1 means no dialogue is drawn. Values 0-47 pick a cell of serif_1, and 48 and above pick a
     * cell of serif_2.
     */
    private int mSerifNumber = -1; /* 描画対象の台詞 */
    /**
     * Selector column. For example, 2 places the box at x = 0.21 + 0.29*2 = 0.79 and samples the
     * texture at v = 0.142*2 = 0.284.
     */
    private int mRhythm = 2; /* 設定バーの手動リズム */
    private int mAutoSerif = 2; /* 設定バーの自動台詞発声間隔 */
    /**
     * Same order as mImgResIds.
     */
    private int[] mBgTexture = new int[mImgResIds.length]; /* バックグラウンドテクスチャID */
    /**
     * Slot 0 holds serif_1 and slot 1 holds serif_2. Both are filled in loadTextures.
     */
    private int[] mSerifTexture = new int[2]; /* 台詞テクスチャID */

    private Context mContext;

    public MyRenderer(Context context){
    	mContext = context;
    }
    
    /** 手動リズムを設定 **/
    public void setRhythm(int num){
    	mRhythm = num;
    }
    
    /** 自動台詞発声間隔を設定 **/
    public void setAutoSerif(int num){
    	mAutoSerif = num;
    }
    
    /** 描画用の台詞を設定 **/
    protected void setSerifNumber(int num){
    	mSerifNumber = num;
    }
    
    public void setBgNumber(int num){
    	bgNumber = num;
    }
    
    /** メインの描画ルーチン **/
    public void renderMain(GL10 gl) {
    	// Blending lets the transparent parts of the dialogue and selector textures show the
    	// background underneath.
    	gl.glEnable(GL10.GL_BLEND);
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            
        // 背景画像の描画
        GraphicUtil.drawTexture(gl, 0.5f, 0.5f, 1f, 1f, mBgTexture[bgNumber], 0, 0, 0.666f, 1f, 1, 1, 1, 1);
        
    	if (mSerifNumber != -1) {
    		// 台詞の描画 (0-47 は1枚目、48以降は2枚目のテクスチャ)
    		if (mSerifNumber < 48) {
    			// First sheet, so mSerifNumber is used directly as the cell index.
    			GraphicUtil.drawSerif(gl,
    					0.35f,
    					0.94f,
    					0.7f,
    					0.15f,
    					mSerifTexture[0],
    					mSerifNumber,
    					1f,
    					1f,
    					1f,
    					1f);
    		} else {
    			// Second sheet, rebased to that sheet. For example, mSerifNumber 50 draws cell 2
    			// of serif_2.
    			GraphicUtil.drawSerif(gl,
    					0.35f,
    					0.94f,
    					0.7f,
    					0.15f,
    					mSerifTexture[1],
    					mSerifNumber - 48,
    					1f,
    					1f,
    					1f,
    					1f);    			
    		}
    	}
    	
    	// 設定バーの描画
    	if (bgNumber == 5) {
	       // 手動リズムと自動台詞間隔の選択位置の描画
	       GraphicUtil.drawTexture(gl,
	    		   0.21f + 0.29f * mRhythm,
	    		   0.65f,
	    		   0.29f,
	    		   0.143f,
	    		   mBgTexture[bgNumber],
	    		   0.81f,
	    		   0.142f * mRhythm,
	    		   0.19f,
	    		   0.14f,
	    		   1,
	    		   1,
	    		   1,
	    		   1);
      
	       // Both selectors sample the settings texture itself near u 0.81. This row's v is 0.435
	       // + 0.14*mAutoSerif, so a value of 2 gives 0.715.
	       GraphicUtil.drawTexture(gl,
	    		   0.21f + 0.29f * mAutoSerif,
	    		   0.36f,
	    		   0.29f,
	    		   0.143f,
	    		   mBgTexture[bgNumber],
	    		   0.81f,
	    		   0.435f + 0.14f * mAutoSerif,
	    		   0.19f,
	    		   0.14f,
	    		   1,
	    		   1,
	    		   1,
	    		   1);
    	}
        // Blending is turned off again, so each frame starts with it disabled before renderMain
        // turns it on.
        gl.glDisable(GL10.GL_BLEND);
    }
    
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps drawing coordinates so that x and y both run from 0 to 1 across the viewport,
		// whatever its pixel size.
		gl.glOrthof(0, 1, 0, 1, 0.5f, -0.5f); // [0 1][0 1]
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        /* 実際の描画処理をする */
        renderMain(gl);
	}

	/**
	 * 画像ファイルをロード
	 */
	private void loadTextures(GL10 gl) {
        Resources r = mContext.getResources();
		for (int i = 0; i < mImgResIds.length; i++) {
			// Position i here matches mImgResIds[i], which is how bgNumber selects a drawable. A
			// failed load returns 0, which is only logged and then stored.
			mBgTexture[i] = GraphicUtil.loadTexture(gl, r, mImgResIds[i]); 
			if (mBgTexture[i] == 0) Log.e(this.getClass().toString(), "load texture error!");
		}
		
        mSerifTexture[0] = GraphicUtil.loadTexture(gl, r, R.drawable.serif_1); 
        if (mSerifTexture[0] == 0) Log.e(this.getClass().toString(), "load texture error!");
        
        mSerifTexture[1] = GraphicUtil.loadTexture(gl, r, R.drawable.serif_2); 
        if (mSerifTexture[1] == 0) Log.e(this.getClass().toString(), "load texture error!");
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Publishes the current GL object for code that reads Global.gl.
        Global.gl = gl;
        // サイズを設定する
        gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Once per GL context; a surface change keeps the textures.
        loadTextures(gl);
	}

}
