/*
 * Holds one ad's fields as parsed from the ad network's lists.
 */
package ir.pelravik;

class Ad
{
	int slot;
	String imageName;
	String key;
	String title;
	String description;
	String alternateDescription;
	String thumbUrl;
	String imageUrl;
	float rating;
	int status;
	String requiredPackages;
	String excludedPackages;
}
