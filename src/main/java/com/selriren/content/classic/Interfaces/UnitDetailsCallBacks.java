/*
 * Notified when a row's unit content is picked, with its position.
 */
package com.selriren.content.classic.Interfaces;

import com.selriren.content.classic.model.UnitContent;

public interface UnitDetailsCallBacks {

	void onUnitContentSelected(UnitContent unitContent, int position);
}
