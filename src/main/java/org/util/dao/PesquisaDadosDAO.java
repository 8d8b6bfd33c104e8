/*
 * Declares no-argument CPF search, name search and delete operations.
 */
package org.util.dao;

public interface PesquisaDadosDAO {

    void searchByCPF();
    void searchByName();
    void delete();
}
