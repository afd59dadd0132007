/*
 * Events of one ad request: requested, shown, clicked or failed.
 */
package ir.pelravik;

interface PopupListener
{
	void AdReq();

	void AdShow();

	void AdClick();

	void AdFailed();
}
