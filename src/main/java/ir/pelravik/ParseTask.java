/*
 * For each entry, copies the required and excluded packages onto every ad in the owner's list
 * whose image name matches the entry's id.
 */
package ir.pelravik;

import org.json.JSONArray;

// The list's "i" part: per ad [id, required packages, excluded packages] ("@"-separated).
class ParseTask implements Runnable
{
	final BannerAd owner;
	private final JSONArray adSet;

	ParseTask(BannerAd owner_, JSONArray adSet_)
	{
		owner = owner_;
		adSet = adSet_;
	}

	@Override
	public void run()
	{
		// A malformed entry ends the loop silently, and the entries after it get no package lists.
		try
		{
			for (int i = 0; i < adSet.length(); i++)
			{
				JSONArray e = adSet.getJSONArray(i);

				// Scans all ads for each entry, so ads with duplicate image names all receive the
				// values.
				for (Ad ad : owner.ads)
					if (ad.imageName.equals(e.getString(0)))
					{
						ad.requiredPackages = e.getString(1);
						ad.excludedPackages = e.getString(2);
					}
			}
		}
		catch (Exception exception)
		{
		}
	}
}
