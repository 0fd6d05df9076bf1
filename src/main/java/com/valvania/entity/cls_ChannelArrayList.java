package com.valvania.entity;

import java.io.Serializable;

/**
 * Serializable holder for a channel array and a matching two-dimensional int array.
 */
public class cls_ChannelArrayList implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Serialization only succeeds if every element is a cls_Channel, which implements
	 * Serializable.
	 */
	private cls_Channel[] m_cls_Channel;
	
	private int  CheckChild[][];
	
	/**
	 * @return the m_cls_Channel
	 */
	public cls_Channel[] getM_cls_Channel() {
		return m_cls_Channel;
	}

	/**
	 * @param m_cls_channel the m_cls_Channel to set
	 */
	public void setM_cls_Channel(cls_Channel[] m_cls_channel) {
		// Keeps the caller's array reference, so later changes made by the caller show through
		// here.
		m_cls_Channel = m_cls_channel;
	}

	/**
	 * @return the checkChild
	 */
	public int[][] getCheckChild() {
		return CheckChild;
	}

	/**
	 * @param checkChild the checkChild to set
	 */
	public void setCheckChild(int[][] checkChild) {
		// Keeps the caller's array reference rather than a copy.
		CheckChild = checkChild;
	}
}
