/*
 * Contract for a registration store: insert and update, both taking and returning nothing.
 */
package org.util.dao;

public interface CadastroDAO {
	
	public void insert();
	public void update();
	
}
