package com.qihoo.browser.component.update.models;

/**
 * Adds add and new flags and a logo path on top of SitesModel.
 */
public class AddFavSitesModel extends SitesModel {
    private static final long serialVersionUID = -8311993711374208921L;

    /**
	 * 是否添加过当前id
	 */
	private boolean isAdd;
	/**
	 * 是否成功添加
	 */
	private boolean isNew;
	/**
	 * HotSites img logo path
	 */
	private String logoPath;
	
	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the link is hashed, in line with equals.
		result = prime * result
				+ ((getLink() == null) ? 0 : getLink().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AddFavSitesModel other = (AddFavSitesModel) obj;
		// Equality looks only at getLink(), compared by value. The flags and the logo path are
		// ignored.
		if (this.getLink() == null ? other.getLink() != null
				: !this.getLink().equals(other.getLink()))
			return false;
		return true;
	}
	
	
}
