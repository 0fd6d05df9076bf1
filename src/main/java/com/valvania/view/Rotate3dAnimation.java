/*
 * An animation that turns a view about a vertical axis through a given centre while moving it
 * along the camera's depth axis. Each frame interpolates the angle linearly and builds a new
 * matrix from a Camera.
 */
package com.valvania.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴翻转的动画：角度从fromDegrees到toDegrees，中心(centerX, centerY)；
 * reverse为true时随时间推远depthZ，为false时从depthZ拉近
 */
public class Rotate3dAnimation extends Animation {
	private final float m_fFromDegrees;
	private final float m_fToDegrees;
	private final float m_fCenterX;
	private final float m_fCenterY;
	private final float m_fDepthZ;
	private final boolean m_blReverse;
	private Camera m_Camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			float depthZ, boolean reverse) {
		m_fFromDegrees = fromDegrees;
		m_fToDegrees = toDegrees;
		m_fCenterX = centerX;
		m_fCenterY = centerY;
		m_fDepthZ = depthZ;
		m_blReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		m_Camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is linear in the interpolated time: from 0 to 90 degrees at a time of 0.5
		// gives 45 degrees.
		float degrees = m_fFromDegrees + (m_fToDegrees - m_fFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();

		// Saving and restoring keeps one frame's translate and rotate from adding onto the next
		// frame's.
		m_Camera.save();
		if (m_blReverse) {
			m_Camera.translate(0.0f, 0.0f, m_fDepthZ * interpolatedTime);
		} else {
			m_Camera.translate(0.0f, 0.0f, m_fDepthZ * (1.0f - interpolatedTime));
		}
		m_Camera.rotateY(degrees);
		m_Camera.getMatrix(matrix);
		m_Camera.restore();

		// Moves the centre to the origin before the camera transform and back after it, so the
		// turn happens about (centerX, centerY) rather than the top-left corner.
		matrix.preTranslate(-m_fCenterX, -m_fCenterY);
		matrix.postTranslate(m_fCenterX, m_fCenterY);
	}
}
