/*
 * Registers clients through menu 1 and checks the rows written to Cliente, DadosFinanceiros,
 * Financiamento and Pesquisa, or checks the text that menu 2 prints for a search. Each test starts
 * from tables rebuilt by setUp, so every id begins at 1, and each run call is one whole session
 * that ends with 5 at the menu.
 */
package org.util.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.util.Console.ANA;
import static org.util.Console.MARIA;
import static org.util.Console.cliente;
import static org.util.Console.linhas;
import static org.util.Console.registrar;
import static org.util.Console.run;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.util.Console;

class CadastroConsultaTest {

    @BeforeEach
    void setUp() throws Exception {
        Console.resetDatabase();
    }

    @Test
    void cadastraDoisClientesNumaPassagem() throws Exception {
        registrar(MARIA, ANA);

        assertEquals(List.of("1|Maria Silva|12345678900|Servidor Público", "2|Ana Marques|99912300000|Aposentado"),
                linhas("SELECT id, nome, cpf, categoria FROM Cliente ORDER BY id"));
        // The margin is 30% of net salary, and the remainder is that margin less other financing:
        // 5000 gives 1500, and 1500 - 400 = 1100, while Ana's 4000 gives 1200 with nothing taken.
        assertEquals(List.of("1|5000|1500|400|1100", "2|4000|1200|0|1200"),
                linhas("SELECT id, salarioLiquido, margemConsignavel, financiamentos, restanteMargemConsignavel"
                        + " FROM DadosFinanceiros ORDER BY id"));
        assertEquals(List.of("1|10000|12", "2|20000|24"),
                linhas("SELECT id, valorFinanciar, parcelas FROM Financiamento ORDER BY id"));
        assertEquals(List.of("1|1|1", "2|2|2"),
                linhas("SELECT idCliente, idDadosFinanceiros, idFinanciamento FROM Pesquisa ORDER BY id"));
    }

    @Test
    void respostaInvalidaEPedidaDeNovo() throws Exception {
        // A category of 4, a salary in letters and a letter at "Deseja realizar outra consulta?".
        String saida = run("1", "Ana Marques", "99912300000", "4", "3", "abc", "4000", "0", "20000", "24", "x", "2", "5");

        assertTrue(saida.contains("Categoria não cadastrada."));
        assertTrue(saida.contains("Formato digitado não suportado."));
        // Only the accepted answers are kept: category 3 becomes Pensionista, the salary is 4000,
        // and there is a single row in each table, all with id 1.
        assertEquals(List.of("Pensionista|4000|1|1|1"), linhas("SELECT categoria, salarioLiquido, idCliente, idDadosFinanceiros,"
                + " idFinanciamento FROM Cliente, DadosFinanceiros, Pesquisa"));
    }

    @Test
    void clienteRecusadoNaoDeixaLinhas() throws Exception {
        // The constraint makes the first registration, with its empty name, fail at the Cliente
        // insert, while Maria's still passes.
        Console.executar("ALTER TABLE Cliente ADD CHECK (nome <> '')");

        registrar(cliente("", "99912300000", "2", "4000", "0", "20000", "24"), MARIA);

        // The failed insert used up Cliente id 1 but kept no DadosFinanceiros or Financiamento
        // row, so Maria's links are 2, 1 and 1.
        assertEquals(List.of("2|1|1"), linhas("SELECT idCliente, idDadosFinanceiros, idFinanciamento FROM Pesquisa"));
        assertEquals(List.of("Maria Silva|1|1"), linhas("SELECT nome, (SELECT count(*) FROM DadosFinanceiros),"
                + " (SELECT count(*) FROM Financiamento) FROM Cliente"));
    }

    @Test
    void consultaPorPrefixoDeNomeEDeCpf() throws Exception {
        registrar(MARIA, ANA);

        // The answer 3 is refused as a search parameter before 1 chooses name; mar matches Maria
        // Silva in spite of case, but not Ana Marques, whose Mar starts only the surname.
        String porNome = run("2", "3", "1", "mar", "2", "5");
        assertTrue(porNome.contains("Parâmetro de consulta incorreto"));
        assertTrue(porNome.contains("Nome: Maria Silva C.P.F.: 12345678900 Categoria: Servidor Público"));
        assertTrue(porNome.contains("Salário Líquido: 5000.0 Margem Consignável Disponível: 1100.0"));
        assertFalse(porNome.contains("Ana Marques"));

        // In the script, 1 asks for another search and 999 follows it directly; 123 finds Maria
        // and 999 finds Ana.
        String porCpf = run("2", "2", "123", "1", "999", "2", "5");
        assertTrue(porCpf.contains("Nome: Maria Silva C.P.F.: 12345678900"));
        assertTrue(porCpf.contains("Nome: Ana Marques C.P.F.: 99912300000"));
        assertTrue(porCpf.contains("Valor Solicitado: 10000.0 Número de Parcelas Contratado: 12"));
        // One results header is printed per search.
        assertEquals(2, porCpf.split("Resultado\\(s\\) da Pesquisa").length - 1);
    }
}
