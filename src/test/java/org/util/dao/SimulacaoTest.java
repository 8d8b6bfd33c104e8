/*
 * Runs Price simulations from menu 3 and SAC simulations from menu 4, then checks the printed
 * text, the PDFs written in the working directory and the rates saved in Financiamento. setUp sets
 * the US locale, which texts such as $10,000.00 and 1.80% depend on. It also deletes both PDFs, so
 * a file found afterwards was written by that test.
 */
package org.util.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.util.Console.ANA;
import static org.util.Console.MARIA;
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

class SimulacaoTest {

    static final File PRICE = new File("Tabela Price.pdf");
    static final File SAC = new File("Tabela SAC.pdf");

    @BeforeEach
    void setUp() throws Exception {
        Locale.setDefault(Locale.US);
        Console.resetDatabase();
        PRICE.delete();
        SAC.delete();
    }

    @Test
    void tabelaPorCategoria() throws Exception {
        registrar(MARIA);

        String saida = run("3", "1", "x", "1", "maria", "2", "2", "2", "5");

        assertTrue(saida.contains("Tipo de dado não suportado.\nSelecione o Método de Consulta"));
        String tabela = pdf(PRICE.getName());
        assertTrue(tabela.contains("Taxa de Juros: 1.80% | Prazo: 12 meses."));
        // This row is Maria's 10000 in 12 at her category's 1.8%: the first month's interest is
        // 180.00, so 934.02 - 180.00 = 754.02 is amortized, leaving 9245.98.
        assertTrue(tabela.contains("$10,000.00 $934.02 $754.02 $180.00 $9,245.98"));
        // In the last row, all of the 917.50 left is amortized, and its interest is 917.50 × 1.8%
        // = 16.52.
        assertTrue(tabela.contains("$917.50 $934.02 $917.50 $16.52 $0.00"));
    }

    @Test
    void taxaDigitadaFicaNoFinanciamento() throws Exception {
        // Cliente's ids run ahead of Financiamento's, as after a registration that failed.
        Console.executar("SELECT setval('cliente_id_seq', 10)");
        registrar(MARIA, ANA);

        String saida = run("3", "1", "1", "ana", "1", "2.5", "2", "2", "5");

        assertTrue(saida.contains("Taxa de juros: \nGerando simulação - Modelo Price\n"
                + "Simulação gerada com sucesso. Deseja abrir simulação?\n1 - Sim | 2 - Não\nDeseja realizar outra"));
        // The typed 2.5% goes to Financiamento 2, Ana's row through Pesquisa, rather than to her
        // Cliente id of 12; Maria's rate stays null.
        assertEquals(List.of("1|null", "2|0.025"), linhas("SELECT id, taxaJuros FROM Financiamento ORDER BY id"));
        assertTrue(pdf(PRICE.getName()).contains("Taxa de Juros: 2.50% | Prazo: 24 meses."));
    }

    @Test
    void parcelaAcimaDaMargem() throws Exception {
        registrar(cliente("Pedro Lima", "55566677788", "1", "2000", "0", "10000", "12"));

        String recusa = run("3", "1", "1", "pedro", "2", "2", "2", "2", "5");
        // Pedro's margin is 30% of 2000 = 600, and 934.02 a month exceeds it, so no PDF is
        // written.
        assertTrue(recusa.contains("excede o máximo permitido"));
        assertFalse(PRICE.exists());

        run("3", "1", "1", "pedro", "1", "1.7", "1", "5000", "10", "2", "2", "5");
        assertEquals(List.of("5000|10|0.017"), linhas("SELECT valorFinanciar, parcelas, taxaJuros FROM Financiamento"));
        // With new values, 5000 in 10 at 1.7% gives 547.93, which fits in 600, and those values
        // are saved.
        assertTrue(pdf(PRICE.getName()).contains("$5,000.00 $547.93"));
    }

    @Test
    void saldoDevedorPriceDuasVezes() {
        registrar(MARIA, ANA);

        String saida = run("3", "2", "1", "ana", "x", "1", "1", "ana", "6", "x", "1", "2", "1234", "6", "2", "5");

        assertTrue(saida.contains("Formato digitado não suportado."));
        // Maria's Price balance after 6 months is 934.02 × (1 - 1.018^-6) / 0.018 ≈ 5267.34.
        assertTrue(saida.contains("Saldo Devedor após 6 meses: $15,731.17"));
        assertTrue(saida.contains("Saldo Devedor após 6 meses: $5,267.34"));
    }

    @Test
    void segundaSimulacaoTemSoOSeuCliente() throws Exception {
        registrar(MARIA, ANA);

        String saida = run("4", "1", "1", "ninguém", "1", "1", "ana", "1", "1.7", "2", "1", "1", "maria", "2", "2", "2", "5");

        assertTrue(saida.contains("Cliente não encontrado."));
        assertEquals(List.of("20000|24|0.017"), linhas("SELECT valorFinanciar, parcelas, taxaJuros FROM Financiamento WHERE id = 2"));
        String tabela = pdf(SAC.getName());
        // Maria's first SAC installment is 10000 / 12 = 833.33 amortized, plus 180.00 interest at
        // 1.8%.
        assertTrue(tabela.contains("1 $10,000.00 $1,013.33 $833.33 $180.00 $9,166.67"));
        // The SAC file is rewritten for Maria, with nothing left of Ana's earlier table.
        assertFalse(tabela.contains("Ana Marques"));
    }

    @Test
    void margemSacContaOsJurosDoPrimeiroMes() throws Exception {
        registrar(cliente("Paulo Reis", "44455566677", "1", "4000", "0", "11000", "10"));

        // At 2%, 11000 and 10500 in 10 go over the margin of 1200 only by their interest; 10000 equals it.
        String saida = run("4", "1", "1", "paulo", "1", "2", "1", "10500", "10", "1", "10000", "10", "2", "2", "5");

        // 11000 gives 1100 + 220 = 1320 and 10500 gives 1050 + 210 = 1260, so both are refused;
        // 10000 gives exactly 1200 and passes.
        assertEquals(2, saida.split("excede o máximo permitido").length - 1);
        assertTrue(pdf(SAC.getName()).contains("1 $10,000.00 $1,200.00 $1,000.00 $200.00 $9,000.00"));
        assertEquals(List.of("10000|10|0.02"), linhas("SELECT valorFinanciar, parcelas, taxaJuros FROM Financiamento"));
    }

    @Test
    void proximaParcelaDuasVezes() {
        registrar(MARIA, ANA);

        String saida = run("4", "3", "1", "maria", "x", "1", "1", "maria", "4", "x", "1", "2", "999", "1", "2", "5");

        // Maria's 4th installment is 833.33 plus 1.8% of the 7500 left after three, which is 135,
        // giving 968.33.
        assertTrue(saida.contains("Parcela do : 4º mês: $968.33"));
        // Ana's 1st installment is 20000 / 24 = 833.33, plus 340 interest, which is 1.7% of 20000.
        assertTrue(saida.contains("Parcela do : 1º mês: $1,173.33"));
    }

    @Test
    void saldoDevedorSacDuasVezes() {
        registrar(MARIA, ANA);

        String saida = run("4", "2", "1", "ana", "x", "1", "1", "ana", "6", "x", "1", "2", "1234", "4", "2", "5");

        // A SAC balance after k months is the amount less k amortizations: for Ana, 20000 - 6 ×
        // 833.33 = 15000, and for Maria, 10000 - 4 × 833.33 = 6666.67.
        assertTrue(saida.contains("Saldo Devedor: $15,000.00"));
        assertTrue(saida.contains("Saldo Devedor: $6,666.67"));
    }
}
