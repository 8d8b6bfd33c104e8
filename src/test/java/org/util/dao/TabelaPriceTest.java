package org.util.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.util.Console.cliente;
import static org.util.Console.linhas;
import static org.util.Console.pdf;
import static org.util.Console.registrar;
import static org.util.Console.run;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.util.Console;

class TabelaPriceTest {

    static final String[] MARIA = CadastroConsultaTest.MARIA;
    static final String[] ANA = CadastroConsultaTest.ANA;
    static final File PDF = new File("Tabela Price.pdf");

    @BeforeEach
    void setUp() throws Exception {
        Locale.setDefault(Locale.US);
        Console.resetDatabase();
        PDF.delete();
    }

    @Test
    void tabelaPorCategoria() throws Exception {
        registrar(MARIA);

        String saida = run("3", "1", "x", "1", "maria", "2", "2", "2", "5");

        assertTrue(saida.contains("Tipo de dado não suportado.\nSelecione o Método de Consulta"));
        String tabela = pdf(PDF.getName());
        assertTrue(tabela.contains("Taxa de Juros: 1.80% | Prazo: 12 meses."));
        assertTrue(tabela.contains("$10,000.00 $934.02 $754.02 $180.00 $9,245.98"));
        assertTrue(tabela.contains("$917.50 $934.02 $917.50 $16.52 $0.00"));
    }

    @Test
    void taxaDigitadaFicaNoFinanciamento() throws Exception {
        registrar(MARIA, ANA);

        run("3", "1", "1", "ana", "1", "2.5", "2", "2", "5");

        assertEquals(List.of("1|null", "2|0.025"), linhas("SELECT id, taxaJuros FROM Financiamento ORDER BY id"));
        assertTrue(pdf(PDF.getName()).contains("Taxa de Juros: 2.50% | Prazo: 24 meses."));
    }

    @Test
    void parcelaAcimaDaMargem() throws Exception {
        registrar(cliente("Pedro Lima", "55566677788", "1", "2000", "0", "10000", "12"));

        String recusa = run("3", "1", "1", "pedro", "2", "2", "2", "2", "5");
        assertTrue(recusa.contains("excede o máximo permitido"));
        assertFalse(PDF.exists());

        run("3", "1", "1", "pedro", "2", "1", "5000", "10", "2", "2", "5");
        assertEquals(List.of("5000|10"), linhas("SELECT valorFinanciar, parcelas FROM Financiamento"));
        assertTrue(pdf(PDF.getName()).contains("Prazo: 10 meses."));
    }

    @Test
    void saldoDevedorDuasVezes() {
        registrar(MARIA, ANA);

        String saida = run("3", "2", "1", "ana", "6", "1", "2", "1234", "6", "2", "5");

        assertTrue(saida.contains("Saldo Devedor após 6 meses: $15,731.17"));
        assertTrue(saida.contains("Saldo Devedor após 6 meses: $5,267.34"));
    }
}
