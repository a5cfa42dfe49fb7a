/*
 * Describes one edition note file and sorts such files newest first: setting the edition or
 * service-pack text also stores a numeric form, and compareTo orders by those numbers.
 */
package cn.cc.cisp.config;

public class Edition extends Downment implements Comparable<Edition> {
	private String editionDate;
	private String edition;
	private String sp;
	
	private int i_edition;
	private int i_sp = 0;
		
	public String getEditionDate() {
		return editionDate;
	}
	public String getEdition() {
		return edition;
	}
	public String getSp() {
		return sp;
	}
	public void setEditionDate(String editionDate) {
		this.editionDate = editionDate;
	}
	public void setEdition(String edition) {
		// Keeps only the digits, in order, so v3.1 gives 31 and a value with no digits gives 0.
		this.edition = edition;
		if(edition != null){
			i_edition = 0;
			for(int i = 0 ; i < edition.length(); i++){
				char c = edition.charAt(i);
				if(c >= '0' && c <= '9'){
					i_edition = i_edition * 10 + (c - '0');
				}
			}
			
		}

	}
	
	
	public void setSp(String sp) {
		this.sp = sp;
		// Only an sp or SP prefix is read, so sp2 gives 2; any text after the prefix must parse as
		// an integer, otherwise parseInt throws NumberFormatException.
		if(sp != null && (sp.startsWith("sp") || sp.startsWith("SP"))){
			i_sp = Integer.parseInt(sp.substring(2));
		}

	}
	public int getI_edition() {
		return i_edition;
	}
	public int getI_sp() {
		return i_sp;
	}
	
	/**
	 * Returns 1 when this edition is lower, so sorting puts higher editions first and, for equal
	 * editions, higher service packs first.
	 */
	public int compareTo(Edition o){
		if(this.getI_edition() < o.getI_edition()){
			return 1;
		}else if(this.getI_edition() > o.getI_edition()){
			return -1;
		}
		 
		if(this.getI_sp() < o.getI_sp()){
			return 1;
		}else if(this.getI_sp() > o.getI_sp()){
			return -1;
		}
		
		return 0;
	}
}
