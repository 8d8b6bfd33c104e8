/*
 * Declares three no-argument void operations: calcularTabela, calcularParcela and SaldoDevedor.
 */
package org.util.dao;

public interface TabelaSACDAO {
    void calcularTabela();
    void calcularParcela();
    void SaldoDevedor();

}
