/*
 * Fixed set of location categories, each pairing a numeric id with a string resource for its
 * display name. The static helpers return all categories or their name resources in declaration
 * order, or the two categories allowed when adding an appointment.
 */
package nl.bellevik.models;

import nl.bellevik.R;

public enum Category
{
	/**
	 * The first argument is the id stored with a location, read via getId.
	 */
	INGANGEN_EN_HOTSPOTS(1, R.string.category_entrances_and_hotspots),

	VERPLEEGAFDELINGEN(2, R.string.category_nursing_departments),

	POLIKLINIEKEN_OVERIG_MEDISCH(3, R.string.category_polyclinics_other),

	OVERIG(4, R.string.category_miscellaneous),

	LIFTEN(5, R.string.category_elevators);

	private int mId;

	private int mDisplayNameId;

	private Category(int id, int displayNameId)
	{
		this.mId = id;
		this.mDisplayNameId = displayNameId;
	}

	public int getId()
	{
		return mId;
	}

	public int getDisplayNameId()
	{
		return mDisplayNameId;
	}

	/**
	 * Entry i of the result is the name resource of the i-th constant, so list positions map
	 * straight back to getCategories()[i].
	 */
	public static int[] getCategoriesResourceIds()
	{
		int[] categories = new int[Category.values().length];

		int i = 0;
		for (Category category : Category.values())
		{
			categories[i++] = category.getDisplayNameId();
		}

		return categories;
	}

	public static Category[] getCategories()
	{
		// Returns a fresh array, so callers may change it without affecting other callers.
		Category[] categories = new Category[Category.values().length];

		int i = 0;
		for (Category category : Category.values())
		{
			categories[i++] = category;
		}

		return categories;
	}

	public static Category[] getCategoriesForAddAppointment()
	{
		// Only these two categories are offered when adding an appointment.
		Category[] categories = { VERPLEEGAFDELINGEN, POLIKLINIEKEN_OVERIG_MEDISCH };
		return categories;
	}
}
