/*
 * Draws raw RGB_565 video frames held in a byte buffer, scaled to the view size, with an optional
 * zoomed and panned mode. SetRealVideoSize allocates a buffer of two bytes per pixel and a
 * matching bitmap. The frame producer fills mPixel and calls SetBitmap; onDraw then copies the
 * buffer into the bitmap and draws it through m_Matrix. SetCurrentScreenSize and SetScale set a
 * plain fit-to-view scale, while SetBigScale and SetZoomBig add a zoom increment and clamp a pan
 * offset.
 */
package com.valvania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VView extends View implements Runnable {    
	
	// ID标识
	private int m_iID = -1;
	Bitmap mSCBitmap = null;
	
	private int  width=1;
	private int height=1;
	private int m_iScreenWidth = 1;
	private int m_iScreenHeight = 1;
	// 原始视频尺寸
	private int m_iRealVideoWidth=1;
	private int m_iRealVideoHeight=1;
	
	// 视频缩放大小， 与原始大小的比例	
	private float m_fScaleHeight;
	private float m_fScaleWidth;
	
	// 是否需要刷新视频数据流
	private boolean m_blRefVideo; 
 
	// 变量定义
	private float m_fBigScale = (float) 0.8;		// 视频放大倍数
	private int m_iNeedMoveWidth = 0;		// 视频放大后定好后，需要移动的距离
	private int m_iNeedMoveHeight = 0;	
	
	protected boolean m_blIsBig = false;	// 是否是放大状态
	
	/**
	 * Starts at 2 bytes to match the 1 by 1 RGB_565 bitmap below, so a draw before
	 * SetRealVideoSize has a buffer of the right size.
	 */
	public byte[] mPixel = new byte[2];

	public ByteBuffer buffer = ByteBuffer.wrap(mPixel);
	
	Bitmap VideoBit = Bitmap.createBitmap(width, height,
			 Bitmap.Config.RGB_565);
	
	Matrix m_Matrix ;
	
	public VView(Context context) {
	    super(context);
	    setFocusable(true);    
	    // 计算
	    m_Matrix = new Matrix();
	    
	    m_fScaleHeight = 1.0f;
	    m_fScaleWidth = 1.0f;
	}

	public VView(Context context, AttributeSet att) {
		super(context, att);
		setFocusable(true);
		
		m_Matrix = new Matrix();
	    m_fScaleHeight = 1.0f;
	    m_fScaleWidth = 1.0f;
	}       
	
	public int getM_iID() {
		return m_iID;
	}

	public void setM_iID(int m_iID) {
		this.m_iID = m_iID;
	}

	public boolean isM_blRefVideo() {
		return m_blRefVideo;
	}

	public void setM_blRefVideo(boolean m_blRefVideo) {
		this.m_blRefVideo = m_blRefVideo;
	}
	
	/*
	 * 设置当前View控件的尺寸
	 */
	public boolean SetCurrentScreenSize(int _iWidth, int _iHeight){
		
		if(_iWidth > 0 && _iHeight > 0){
			m_iScreenWidth = _iWidth;
			m_iScreenHeight = _iHeight;

			// Scale per axis is the view size over the frame size; for example, a 1280 by 720 view
			// and a 640 by 480 frame give 2.0 and 1.5. Non-positive sizes are rejected and return
			// false.
			m_fScaleWidth=(float) m_iScreenWidth / (float) m_iRealVideoWidth;
			m_fScaleHeight =(float) m_iScreenHeight / (float) m_iRealVideoHeight;
			SetScale();

			return true;
		}		
		
		return false;
	}
	 /**
	 * 设置视频源数据的尺寸
	 * @param _iWidth
	 * @param _iHeight
	 */
	public void SetRealVideoSize(int _iWidth, int _iHeight){
		int iWidth = _iWidth;
		int iHeight = _iHeight;
		if (iWidth > 0 && iHeight > 0) {
			m_iRealVideoWidth = iWidth;
			m_iRealVideoHeight = iHeight;

			System.gc();// 释放内存
			// 直接在内存中将原始视频数据流复制到座位图缓存中
			mPixel = new byte[iWidth * iHeight * 2];

			buffer = ByteBuffer.wrap(mPixel);

			// 根据原始视频大小， 生成位图结构
			VideoBit = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
			
			SetScale();
		}
	}
	
	/**
	 * 判断新传入的分辨率是否与旧的分辨率一致
	 * 
	 * @param _iWidth
	 *            宽度
	 * @param _iHeight
	 *            高度
	 * @return 是否相等
	 */
	public boolean IsEqualVideoSize(int _iWidth, int _iHeight) {
		return m_iRealVideoWidth == _iWidth && m_iRealVideoHeight == _iHeight;
	}

	public boolean SetVideoSize(int _iWidth, int _iHeight){
		// Only records the dimensions; the buffer, bitmap and matrix stay as they were until
		// SetRealVideoSize or SetScale runs.
		m_iRealVideoWidth = _iWidth;
		m_iRealVideoHeight = _iHeight;
		
		return true;
	}
	

	/*
	 * 恢复原始尺寸
	 */
	public void SetScale(){
		m_blIsBig = false;
		
		m_fScaleWidth = (float)m_iScreenWidth / m_iRealVideoWidth;
		m_fScaleHeight = (float)m_iScreenHeight / m_iRealVideoHeight;
		
		m_Matrix.reset();
		
		m_Matrix.postScale(m_fScaleWidth, m_fScaleHeight);			
	}
	
	/*
	 * 视频放大显示
	 */
	public void SetBigScale(float _fScale){
		m_fBigScale = _fScale;	// 视频放大倍数
		
		m_blIsBig = true;
		
		m_Matrix.reset();
		// The zoom increment is added to each fit scale, so with fit scales of 2.0 and 1.5 and the
		// default 0.8, the frame is drawn at 2.8 and 2.3.
		m_Matrix.postScale(m_fScaleWidth + m_fBigScale, m_fScaleHeight + m_fBigScale);			
		
		// 初始定好，初始化 放大位移变量
		m_iNeedMoveWidth = 0;
		m_iNeedMoveHeight = 0;
		
		// 初始进行调用一次，将初始图片居中显示
		float fMaxMoveWidth = m_fBigScale * -1 * m_iRealVideoWidth;
		float fMaxMoveHeight = m_fBigScale * -1 * m_iRealVideoHeight;
		
		// The pan starts at half the allowed range so the zoomed frame is centred; for a 640 by
		// 480 frame at 0.8 that is -256 and -192.
		SetZoomBig((int)fMaxMoveWidth/2, (int)fMaxMoveHeight/2);
	}
	
	/*
	 * 移动处于放大状态的视频图片位置
	 */
	public void SetZoomBig(int _iMoveWidth, int _iMoveHeight){
		m_iNeedMoveWidth += _iMoveWidth;
		m_iNeedMoveHeight += _iMoveHeight;
		
		// Accumulated offsets are clamped between minus the zoom increment times the frame size
		// and 0, which is the extra size the increment adds; for example, -512 to 0 for a
		// 640-pixel-wide frame at 0.8.
		float fMaxMoveWidth = m_fBigScale * -1 * m_iRealVideoWidth;
		float fMaxMoveHeight = m_fBigScale * -1 * m_iRealVideoHeight;
		
		if(m_iNeedMoveWidth < fMaxMoveWidth ){
			m_iNeedMoveWidth = (int)fMaxMoveWidth;
		}
		if(m_iNeedMoveWidth > 0){
			m_iNeedMoveWidth = 0;
		}
		
		if(m_iNeedMoveHeight < fMaxMoveHeight){
			m_iNeedMoveHeight = (int)fMaxMoveHeight;
		}
		if(m_iNeedMoveHeight > 0){
			m_iNeedMoveHeight = 0;
		}			
	}
	
  /** 重载View中的onDraw方法 */
	@SuppressLint("NewApi")
	@Override    
	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
					// 将视频数据复制到位图中
					VideoBit.copyPixelsFromBuffer(this.buffer);

					if(m_blIsBig){
						// The pan applies only in zoom mode and is applied before the matrix, so
						// offsets are in canvas pixels.
						canvas.translate(m_iNeedMoveWidth, m_iNeedMoveHeight);
					}
					
					// 将图片绘制到画布
					canvas.drawBitmap(VideoBit, m_Matrix, null);
			
			// 位图数据缓冲区位置复位	
			((Buffer) this.buffer).position(0);
	}     
  
	/**
	 * postInvalidate can be called from a non-UI thread, so a producer thread can request a redraw
	 * after filling mPixel.
	 */
	public void SetBitmap(){	 
		// 通知系统重新绘制
		postInvalidate();      
     }
	 
  	@Override
  	public void run() {
  	}
}
