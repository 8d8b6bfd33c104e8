/*
 * Deletes registered clients from menu 6 and checks which Cliente, DadosFinanceiros and
 * Financiamento rows remain; CADASTROS returns all three tables as one row.
 */
package org.util.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

class ExclusaoTest {

    static final String CADASTROS = "SELECT (SELECT string_agg(nome, ',' ORDER BY id) FROM Cliente),"
            + " (SELECT string_agg(id::text, ',' ORDER BY id) FROM DadosFinanceiros),"
            + " (SELECT string_agg(id::text, ',' ORDER BY id) FROM Financiamento)";

    @BeforeEach
    void setUp() throws Exception {
        Console.resetDatabase();
        // Cliente's ids run ahead of the other tables', as after a registration that failed.
        Console.executar("SELECT setval('cliente_id_seq', 10)");
        // With the sequence at 10, Maria and Ana get Cliente ids 11 and 12 but data ids 1 and 2.
        registrar(MARIA, ANA);
    }

    @Test
    void excluiPorNomeEDepoisDesiste() throws Exception {
        run("6", "1", "silva", "1", "1", "marques", "2", "5");

        // Maria's data rows 1 went with her although her Cliente id is 11, so the deletion follows
        // her Pesquisa links; Ana, searched second, is kept.
        assertEquals(List.of("Ana Marques|2|2"), linhas(CADASTROS));

        registrar(cliente("Pedro Lima", "55566677788", "1", "6000", "0", "8000", "10"));
        // Ids freed by the deletion are not reused: Pedro takes Cliente 13 and data rows 3.
        assertEquals(List.of("12|2|2", "13|3|3"),
                linhas("SELECT idCliente, idDadosFinanceiros, idFinanciamento FROM Pesquisa ORDER BY id"));
    }

    @Test
    void variosClientesEncontradosNenhumExcluido() throws Exception {
        registrar(cliente("Jose Silva", "11122233344", "3", "4000", "0", "14400", "12"));

        String saida = run("6", "1", "silva", "1", "1", "ninguém", "2", "5");

        // The search silva matches both Maria Silva and Jose Silva, and with more than one match
        // nothing is deleted.
        assertTrue(saida.contains("Nenhum registro será excluído: a pesquisa encontrou 2 clientes."));
        assertEquals(List.of("Maria Silva,Ana Marques,Jose Silva|1,2,3|1,2,3"), linhas(CADASTROS));
    }
}
