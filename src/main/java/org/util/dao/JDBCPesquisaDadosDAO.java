/*
 * Implements PesquisaDadosDAO as console-driven search and deletion over Cliente,
 * DadosFinanceiros, Financiamento and the Pesquisa table, whose rows link one row of each by id.
 * Each method reads input from the shared Scanner and runs a parameterized ILIKE query on the
 * single connection opened in the constructor. It prints the matches, or deletes them, and then
 * asks whether to go on. The field s carries the user's numeric answers through every loop. Answer
 * 2 hands control back to Principal.main, and each pass passes the connection and statement to
 * ConnectionFactory.fecharConexão in a finally block.
 */
package org.util.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.InputMismatchException;
import java.util.Scanner;

import org.util.Principal.Principal;
import org.util.cliente.Cliente;
import org.util.cliente.DadosFinanceiros;
import org.util.cliente.Financiamento;
import org.util.cliente.Pesquisa;
import org.util.conexue3oJDBC.ConnectionFactory;

public class JDBCPesquisaDadosDAO implements PesquisaDadosDAO {

    /**
     * Obtained once in the constructor and shared by all three methods, so every query and delete
     * runs on this one connection.
     */
    private Connection connection;
    /**
     * Holds the SELECT text of the current search, while delete builds its DELETE statements in
     * sqli; delete sets both to null before it returns.
     */
    private String sql;
    private String sqli;
    private String termoPesquisa;
    private String resultado;
    /**
     * Holds the last numeric answer read from the user and drives every loop. In the searches, 1
     * repeats and 2 leaves. In delete, 1 picks search by name and 2 by CPF, then 1 confirms and 2
     * declines. As an instance field, a value left by one method is still there when the next one
     * starts.
     */
    private int s = 0;
    /**
     * Pesquisa.id of the last row read by delete's search; it is used only when that search found
     * exactly one row.
     */
    private int id = 0;
    /**
     * One Scanner over System.in serves every prompt, so number reads and line reads share the
     * same buffer.
     */
    private Scanner in = new Scanner(System.in);

    public JDBCPesquisaDadosDAO() {this.connection = ConnectionFactory.getConnection();}

    /**
     * Repeats: asks for a CPF, prints one block per matching Pesquisa row, then asks whether to
     * search again until the answer is 2, and finally calls Principal.main.
     */
    public void searchByCPF() {
        do {
        System.out.println("Informe o CPF do Cliente: ");
        this.termoPesquisa = in.nextLine();
        // The comma join with the three id equalities keeps only combinations that one Pesquisa
        // row links, so each result row is one client with its own financial data and financing.
        this.sql = "SELECT cliente.id, nome, cpf, categoria, salarioLiquido, restanteMargemConsignavel, valorFinanciar, parcelas\n" +
                        "FROM Cliente, DadosFinanceiros, Financiamento, Pesquisa\n" +
                        "WHERE cpf ILIKE ?\n" +
                        "AND Pesquisa.idCliente = Cliente.id\n" +
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n" +
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
        PreparedStatement psSelect = null;
        ResultSet rsSelect = null;
        try {
            psSelect = connection.prepareStatement(this.sql);
            // The appended % makes this a prefix match, and ILIKE ignores case: typing "123"
            // matches a CPF stored as "123.456.789-00".
            psSelect.setString(1, this.termoPesquisa + "%");
            rsSelect = psSelect.executeQuery();
            // When no row matches, nothing is printed and the repeat question follows directly.
            while (rsSelect.next()) {
                Cliente cliente = new Cliente();
                DadosFinanceiros dados = new DadosFinanceiros();
                Financiamento financiamento = new Financiamento();
                cliente.setId(rsSelect.getLong("id"));
                cliente.setNome(rsSelect.getString("nome"));
                cliente.setCpf(rsSelect.getString("cpf"));
                cliente.setCategoria(rsSelect.getString("categoria"));
                dados.setSalarioLiquido(rsSelect.getDouble("salarioLiquido"));
                dados.setRestanteMargemConsignavel(rsSelect.getDouble("restanteMargemConsignavel"));
                financiamento.setValorFinanciar(rsSelect.getDouble("valorFinanciar"));
                financiamento.setParcelas(rsSelect.getInt("parcelas"));
                // resultado is overwritten on each row, so after the loop it holds only the last
                // block printed.
                this.resultado = "Resultado(s) da Pesquisa:\nCódigo do Cliente: " + cliente.getId() + "\nNome: " + cliente.getNome() + " C.P.F.: " + cliente.getCpf() +
                        " Categoria: " + cliente.getCategoria() + "\nSalário Líquido: " + dados.getSalarioLiquido() + " Margem Consignável Disponível: " + dados.getRestanteMargemConsignavel() +
                        "\nValor Solicitado: " + financiamento.getValorFinanciar() + " Número de Parcelas Contratado: " + financiamento.getParcelas() + "\n|===================================================================|";
                System.out.println(resultado);
            }
        } catch (SQLException e) {
            System.out.println("Erro no método findByAll da classe JDBCPesquisaDadosDAO.");
            System.out.println("Descrição do erro: " + e.getMessage());
        }
        finally {
            // Runs whether the query succeeded or threw, and always before the repeat question.
            ConnectionFactory.fecharConexão(connection, psSelect);
        }
        // The inner loop accepts only 1 or 2; on 1 the outer loop asks for another CPF.
        do {
        try {
            System.out.println("Deseja realizar outra consulta?");
            // A non-number is caught and clears s, so this loop asks again. Only 2 ends the outer
            // search loop.
            this.s = Integer.parseInt(in.nextLine());
            if (this.s != 1 && this.s != 2) System.out.println("Opção não disponível");
        } catch (Exception e) {System.out.println("Opção não suportada pelo sistema."); this.s = 0;}
        } while (this.s != 1 && this.s != 2);
        } while (this.s != 2);
         // Calling main shows the main menu again from inside this call; the lines after it run
         // only once that call returns.
         Principal.main(null);
        this.termoPesquisa = null;
        return;
    }

    public void searchByName()  {
       do {
        System.out.println("Informe o Nome do Cliente: ");
        this.termoPesquisa = in.nextLine();
        // Same query as the CPF search, but it filters on the client's name.
        this.sql = "SELECT cliente.id, nome, cpf, categoria, salarioLiquido, restanteMargemConsignavel, valorFinanciar, parcelas\n" +
                "FROM Cliente, DadosFinanceiros, Financiamento, Pesquisa\n" +
                "WHERE nome ILIKE ?\n" +
                "AND Pesquisa.idCliente = Cliente.id\n" +
                "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n" +
                "AND Pesquisa.idFinanciamento = Financiamento.id\n";
        PreparedStatement psSelect = null;
        ResultSet rsSelect = null;
        try {
            psSelect = connection.prepareStatement(this.sql);
            // Prefix match on the name, ignoring case: "ana" finds "Ana Souza" and "ANAstácio" but
            // not "Mariana".
            psSelect.setString(1, this.termoPesquisa + "%");
            rsSelect = psSelect.executeQuery();
            while (rsSelect.next()) {
                Cliente cliente = new Cliente();
                DadosFinanceiros dados = new DadosFinanceiros();
                Financiamento financiamento = new Financiamento();
                cliente.setId(rsSelect.getLong("id"));
                cliente.setNome(rsSelect.getString("nome"));
                cliente.setCpf(rsSelect.getString("cpf"));
                cliente.setCategoria(rsSelect.getString("categoria"));
                dados.setSalarioLiquido(rsSelect.getDouble("salarioLiquido"));
                dados.setRestanteMargemConsignavel(rsSelect.getDouble("restanteMargemConsignavel"));
                financiamento.setValorFinanciar(rsSelect.getDouble("valorFinanciar"));
                financiamento.setParcelas(rsSelect.getInt("parcelas"));
                // Same layout as the CPF search, apart from the dash after the client code and the
                // shorter label for the installment count.
                this.resultado = "Resultado(s) da Pesquisa:\nCódigo do Cliente - " + cliente.getId() + "\nNome: " + cliente.getNome() + " C.P.F.: " + cliente.getCpf() + " Categoria: " + cliente.getCategoria() +
                        "\nSalário Líquido: " + dados.getSalarioLiquido() + " Margem Consignável Disponível: " + dados.getRestanteMargemConsignavel() +
                        "\nValor Solicitado: " + financiamento.getValorFinanciar() + " Número de Parcelas: " + financiamento.getParcelas() + "\n|===================================================================|";
                System.out.println(this.resultado);
            }
        } catch (SQLException e) {
            System.out.println("Erro no método findByAll da classe JDBCPesquisaDadosDAO.");
            System.out.println("Descrição do erro: " + e.getMessage());
        }
        finally {
            ConnectionFactory.fecharConexão(connection, psSelect);
        }
        // Same answer loop as in searchByCPF: anything but 1 or 2 asks again, and 2 ends the
        // search loop.
        do {
        try {
            System.out.println("Deseja realizar outra consulta?");
            this.s = Integer.parseInt(in.nextLine());
            if (this.s != 1 && this.s != 2) System.out.println("Opção não disponível");
        } catch (Exception e) {System.out.println("Opção não suportada pelo sistema."); this.s = 0;}
        } while (this.s != 1 && this.s != 2);
        } while (this.s != 2);
        Principal.main(null);
        this.termoPesquisa = null;
        return;
    }



        /**
         * Each pass chooses a search field, counts the matching Pesquisa rows and asks for
         * confirmation. The linked rows are deleted only when exactly one Pesquisa row matched and
         * the user answered 1. The return below is reached only when the confirmation answer is 2.
         */
        public void delete() {
        // Repeats until the user declines the deletion
        while (true) {
        do {
            try {
            System.out.println("Escolha o Registro que Deseja Apagar: \n1 Para Pesquisar por Nome\n2 Para Pesquisar por CPF");
            // nextInt leaves the line end in the buffer, and this nextLine consumes it so the
            // following nextLine reads the typed name or CPF rather than an empty rest of line.
            this.s = in.nextInt();
            in.nextLine();
            if (this.s != 1 && this.s != 2) System.out.println("Parâmetro de consulta incorreto");
            } catch (InputMismatchException e) {
                System.out.println("Tipo de consulta não correspondente às opções apresentadas");
                // Discards the token that failed to parse, so the next nextInt reads fresh input
                // instead of meeting it again.
                in.next();
            }
        } while (this.s != 1 && this.s != 2);
        String parametro;
        if (this.s == 1) {
            System.out.println("Informe o nome do cliente");
            this.termoPesquisa = in.nextLine();
            this.sql = "SELECT Pesquisa.id, idCliente, idDadosFinanceiros, idFinanciamento " +
                    "FROM Cliente, Pesquisa " +
                    "WHERE cliente.nome ILIKE ? " +
                    "AND Pesquisa.idCliente = Cliente.id";
            // The leading % makes this a suffix match, unlike the prefix match of searchByName:
            // "Souza" finds "Ana Souza".
            parametro = "%" + this.termoPesquisa;
        } else {
            System.out.println("Informe o CPF do cliente");
            this.termoPesquisa = in.nextLine();
            this.sql = "SELECT Pesquisa.id, idCliente, idDadosFinanceiros, idFinanciamento " +
                    "FROM Cliente, Pesquisa " +
                    "WHERE cliente.cpf ILIKE ? " +
                    "AND Pesquisa.idCliente = Cliente.id";
            // With no wildcard, ILIKE matches the whole CPF and ignores only case, so the CPF must
            // be typed exactly as stored.
            parametro = this.termoPesquisa;
        }
        // Cleared because a mistyped confirmation leaves s unchanged. A stale menu choice of 1 or
        // 2 would otherwise end the confirmation loop at once.
        this.s = 0;
        PreparedStatement psSelect = null;
        ResultSet rsSelect = null;
        Pesquisa pesquisa = new Pesquisa();
        // Number of matching Pesquisa rows; exactly 1 is the condition for deleting anything.
        int encontrados = 0;
        try {
            psSelect = connection.prepareStatement(this.sql);
            psSelect.setString(1, parametro);
            rsSelect = psSelect.executeQuery();
            while (rsSelect.next()) {
                // The Pesquisa row holds the ids of the client's rows in the other tables.
                this.id = rsSelect.getInt("id");
                pesquisa.setIdCliente(rsSelect.getLong("idCliente"));
                pesquisa.setIdDadosFinanceiros(rsSelect.getLong("idDadosFinanceiros"));
                pesquisa.setIdFinanciamento(rsSelect.getLong("idFinanciamento"));
                encontrados++;
            }
            // Only a client found alone is deleted, never one picked out of several matches.
            if (encontrados != 1) {
                System.out.println("Nenhum registro será excluído: a pesquisa encontrou " + encontrados + " clientes.");
            }
            // The question is asked even when encontrados is not 1. In that case answer 1 deletes
            // nothing and starts another pass, while 2 still leaves.
            do {
                try {
                    System.out.println("Esta operação não poderá ser desfeita. Continuar?\n1 - Sim ou 2 - Não");
                    this.s = in.nextInt();
                    if (this.s != 1 && this.s != 2) System.out.println("Parâmetro de consulta incorreto");
                } catch (InputMismatchException e) {
                    System.out.println("Tipo de consulta não correspondente às opções apresentadas");
                    in.next();
                }
            } while (this.s != 1 && this.s != 2);
            // Pesquisa rows refer to Cliente, DadosFinanceiros and Financiamento by id, so they
            // are deleted first and Cliente last, each row by the id that the Pesquisa row holds.
            // The four deletes form one transaction, which fecharConexão ends below.
            if (this.s == 1 && encontrados == 1) {
                connection.setAutoCommit(false);
                this.sqli = "DELETE FROM Pesquisa " +
                        "WHERE Pesquisa.id = " + this.id;
                // The ids are numbers, so the concatenated SQL text holds only digits.
                connection.createStatement().execute(this.sqli);
                this.sqli = "DELETE FROM Financiamento " +
                        "WHERE Financiamento.id = " + pesquisa.getIdFinanciamento();
                connection.createStatement().execute(this.sqli);
                this.sqli = "DELETE FROM DadosFinanceiros " +
                        "WHERE DadosFinanceiros.id = " + pesquisa.getIdDadosFinanceiros();
                connection.createStatement().execute(this.sqli);
                this.sqli = "DELETE FROM Cliente " +
                        "WHERE Cliente.id = " + pesquisa.getIdCliente();
                connection.createStatement().execute(this.sqli);
                this.sqli = null;
            }
        } catch (SQLException e) {
            System.out.println("Erro no método findByAll da classe JDBCPesquisaDadosDAO.");
            System.out.println("Descrição do erro: " + e.getMessage());
        }
        finally {
            // Runs after the deletes or after a failed query, before the loop either returns or
            // starts over.
            ConnectionFactory.fecharConexão(connection, psSelect);
        }
        // On answer 1 control reaches the end of while(true) and the search menu is shown again,
        // with a new Pesquisa object built for the next search.
        if (this.s == 2) {
            Principal.main(null);
            this.id = 0;
            this.termoPesquisa = null;
            this.sql = null;
            this.sqli = null;
            return;
        }
        }
        }
    }
