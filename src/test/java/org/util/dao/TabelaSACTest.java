package org.util.dao;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.util.Console.cliente;
import static org.util.Console.pdf;
import static org.util.Console.registrar;
import static org.util.Console.run;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.util.Console;

class TabelaSACTest {

    static final String[] MARIA = CadastroConsultaTest.MARIA;
    static final String[] ANA = CadastroConsultaTest.ANA;
    static final File PDF = new File("Tabela SAC.pdf");

    @BeforeEach
    void setUp() throws Exception {
        Locale.setDefault(Locale.US);
        Console.resetDatabase();
        PDF.delete();
    }

    @Test
    void segundaSimulacaoTemSoOSeuCliente() throws Exception {
        registrar(MARIA, ANA);

        run("4", "1", "1", "ana", "2", "2", "1", "1", "maria", "2", "2", "2", "5");

        String tabela = pdf(PDF.getName());
        assertTrue(tabela.contains("1 $10,000.00 $1,013.33 $833.33 $180.00 $9,166.67"));
        assertFalse(tabela.contains("Ana Marques"));
    }

    @Test
    void parcelaIgualAMargemGeraPdf() throws Exception {
        registrar(cliente("Paulo Reis", "44455566677", "1", "4000", "0", "14400", "12"));

        run("4", "1", "1", "paulo", "2", "2", "2", "5");

        assertTrue(pdf(PDF.getName()).contains("Paulo Reis"));
    }

    @Test
    void proximaParcelaDuasVezes() {
        registrar(MARIA, ANA);

        String saida = run("4", "3", "1", "maria", "4", "1", "2", "999", "1", "2", "5");

        assertTrue(saida.contains("Parcela do : 4º mês: $968.33"));
        assertTrue(saida.contains("Parcela do : 1º mês: $1,173.33"));
    }

    @Test
    void saldoDevedorDuasVezes() {
        registrar(MARIA, ANA);

        String saida = run("4", "2", "1", "ana", "6", "1", "2", "1234", "4", "2", "5");

        assertTrue(saida.contains("Saldo Devedor: $15,000.00"));
        assertTrue(saida.contains("Saldo Devedor: $6,666.67"));
    }
}
