/*
 * Carries a folder type, a TypePid and a user id, all required by the only constructor.
 */
package com.elteren.bean;

public class Colleaction {
  
	public int FavoriteFolderType;
	public int TypePid;
	public int UserId;
	
	public Colleaction(int favoriteFolderType, int typePid, int userId) {
		super();
		FavoriteFolderType = favoriteFolderType;
		TypePid = typePid;
		UserId = userId;
	}
	
}
