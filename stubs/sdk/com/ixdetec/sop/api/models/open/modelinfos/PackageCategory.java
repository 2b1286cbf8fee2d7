// Stand-in for the BQMM store model com.ixdetec.sop.api.models.open.modelinfos.PackageCategory: a named category of emoticon packages.
package com.ixdetec.sop.api.models.open.modelinfos;

import java.util.ArrayList;
import java.util.List;

public class PackageCategory {

	private String categoryName;
	private List<EmoticonPackage> emoticonPackages = new ArrayList<EmoticonPackage>();

	public String getCategoryName() {
		return categoryName;
	}

	public List<EmoticonPackage> getEmoticonPackages() {
		return emoticonPackages;
	}
}
