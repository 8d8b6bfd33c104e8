/*
 * Contract that JDBCTabelaPriceDAO implements: the Price table and the balance-after-payments
 * operation.
 */
package org.util.dao;

public interface TabelaPriceDAO {
    void calcularTabela();
    void saldoDevedor();

}
