/*
 * Runs two console-driven loan simulations using the Price (constant installment) system against a
 * SQL database. Each pass reads a menu choice and a search term from the shared Scanner and finds
 * the client's financing by a case-insensitive partial match. It copies the last matching row into
 * the shared cliente, price and finan objects and then computes with them. calcularTabela sets a
 * rate and lets the user change the amount and term until the installment fits the remaining
 * margin. It writes each change back with UPDATE and then writes an amortization table to a PDF.
 * saldoDevedor instead prints the balance left after a given number of payments; both loop until
 * the user declines another simulation, then call Principal.main.
 */
package org.util.dao;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.InputMismatchException;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.JOptionPane;

import org.util.Principal.Principal;
import org.util.cliente.Cliente;
import org.util.cliente.Financiamento;
import org.util.cliente.TabelaPrice;
import org.util.conexue3oJDBC.ConnectionFactory;

/**
 * All state lives in instance fields, so values read or computed in one pass stay in cliente,
 * price and finan until the next matching row overwrites them.
 */
public class JDBCTabelaPriceDAO implements TabelaPriceDAO{

    private Connection connection;
    /**
     * Shared by every menu in both methods; each prompt overwrites it, and later branches test
     * whatever value the last prompt left.
     */
    private int opcao = 0;
    private String sql = null;
    private String termoPesquisa = null;
    /**
     * Reads whole lines with nextLine for menus and text, so any nextInt or nextDouble call must
     * be followed by a nextLine to drop the rest of that line.
     */
    Scanner intabela = new Scanner(System.in);
    Locale local = Locale.getDefault();
    /**
     * Formats money in the default locale's currency style, used for every amount in the PDF and
     * the printed balance.
     */
    NumberFormat nForm = NumberFormat.getCurrencyInstance(local);
    /**
     * Two decimal places for the rate shown as a percentage; a rate of 0.018 prints as 1.80.
     */
    DecimalFormat nPerc = new DecimalFormat("#.00");

    Cliente cliente = new Cliente();
    TabelaPrice price = new TabelaPrice();
    Financiamento finan = new Financiamento();

    /**
     * The connection is obtained once here and reused by every pass of both methods.
     */
    public  JDBCTabelaPriceDAO(){
        this.connection = ConnectionFactory.getConnection();
    }

    /**
     * Sets the rate, adjusts the amount and term until the installment fits, then builds the PDF
     * table; see the loop structure below for the order of prompts.
     */
    @Override
    public void calcularTabela(){

        while(true){

            // consulta sql para a tabela price
            try{
                System.out.println("Selecione o Método de Consulta" +
                        "\n1 - Nome | 2 - CPF");
                // The whole line must parse as an integer; a non-numeric entry reaches the catch
                // below and prints a message instead of stopping the loop.
                opcao = Integer.parseInt(intabela.nextLine());

                if(opcao == 1 || opcao == 2){

                }else{
                    System.out.println("Tipo de pesquisa inválido. ");
                }
            }catch(NumberFormatException e){
                System.out.println("Tipo de dado não suportado.");
            }
            // Any choice other than 1 or 2 restarts the pass at the search menu.
            if(opcao != 1 && opcao != 2){
                continue;
            }
            if(opcao == 1){
                System.out.println("Informe o nome do cliente.");
                termoPesquisa = intabela.nextLine();

                // Joins Cliente, DadosFinanceiros and Financiamento through Pesquisa, so only
                // clients that have a Pesquisa row linking all three are found.
                sql = "SELECT Financiamento.id, nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas" + "\n" +
                        "FROM Cliente, DadosFinanceiros, Financiamento, Pesquisa" + "\n" +
                        "WHERE nome ILIKE ?" + "\n" +
                        "AND Pesquisa.idCliente = Cliente.id" + "\n" +
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id"+ "\n" +
                        "AND Pesquisa.idFinanciamento = Financiamento.id" + "\n" ;

            }else {
                System.out.println("Informe o CPF do cliente.");
                termoPesquisa = intabela.nextLine();

                sql = "SELECT Financiamento.id, nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas" + "\n" +
                        "FROM Cliente, DadosFinanceiros, Financiamento, Pesquisa" + "\n" +
                        "WHERE cpf ILIKE ?" + "\n" +
                        "AND Pesquisa.idCliente = Cliente.id" + "\n" +
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id"+ "\n" +
                        "AND Pesquisa.idFinanciamento = Financiamento.id" + "\n" ;
            }

            PreparedStatement psSelect = null;
            PreparedStatement psInsert = null;
            ResultSet rsSelect = null;

            try{
                psSelect = connection.prepareStatement(sql);
                // Wrapping the term in % makes it a substring match; with ILIKE the case is
                // ignored, so entering 123 finds any CPF containing 123.
                psSelect.setString(1, "%" + termoPesquisa + "%");
                psInsert = connection.prepareStatement(sql);

                rsSelect = psSelect.executeQuery();

                // When several rows match, the last one wins. When none match, this pass ends
                // below, before any field left by an earlier search is used.
                while(rsSelect.next()){
                    // This id is concatenated into each UPDATE below, so later writes go to the
                    // financing from the last row read.
                    finan.setId(rsSelect.getLong("id"));
                    cliente.setNome(rsSelect.getString("nome"));
                    cliente.setCpf(rsSelect.getString("cpf"));
                    cliente.setCategoria(rsSelect.getString("categoria"));

                    price.setSaldoDevedor(rsSelect.getDouble("valorFinanciar"));
                    price.setParcela(rsSelect.getInt("parcelas"));
                    price.setValorMaximoParcela(rsSelect.getDouble("restanteMargemConsignavel"));
                    price.setCategoriaCliente(rsSelect.getString("categoria"));
                }
                if (!rsSelect.isAfterLast()) {
                    throw new SQLException("Cliente não encontrado.");
                }

                // Repeats until the rate choice is 1 (typed rate) or 2 (rate by category).
                do{
                    try{
                        System.out.println("Taxa de juros a utilizar: 1 - Personalizado | 2 - Por Categoria");
                        opcao = Integer.parseInt(intabela.nextLine());

                    }catch (NumberFormatException e){
                        System.out.println("Tipo de dado não corresponde á informação solicitada.");
                    }

                    if(opcao != 1 && opcao != 2){
                        System.out.println("Taxa de juros não compatível para simulação.");
                    }
                }while(opcao != 1 && opcao != 2);

                // Starting at -1 keeps the typed-rate loop below running until a nonnegative rate
                // has been read.
                price.setJurosDevedor(-1);
                if(opcao == 1){
                    do{
                        try {
                            System.out.println("Taxa de juros: ");
                            // The user types a percentage, so entering 1.5 stores 0.015.
                            price.setJurosDevedor(intabela.nextDouble() / 100);
                            intabela.nextLine();
                        }catch(InputMismatchException e){
                            System.out.println("Formato digitado não suportado.");
                            // Discards the token that failed to parse so the next prompt does not
                            // read it again.
                            intabela.next();
                        }

                        sql = "UPDATE Financiamento SET taxaJuros = ?" +
                                "Where id = "+ finan.getId();

                        try{
                            psInsert = connection.prepareStatement(sql);

                            psInsert.setDouble(1,price.getJurosDevedor());
                        }catch(SQLException e){
                            System.out.println("Erro na inserção de dados - Classe JDBCClienteDAO");
                            System.out.println("Descrição: " + e.getMessage());
                        }
                        // The UPDATE runs only for an accepted rate; after bad input the rate is
                        // still -1 and the loop asks again without writing.
                        if (price.getJurosDevedor() >= 0) {
                            psInsert.executeUpdate();
                        }

                    }while(price.getJurosDevedor() < 0);

                }else{

                    // Category names are matched case-insensitively but in full; the rates are
                    // 1.8%, 1.9% and 1.7% per installment period.
                    if(price.getCategoriaCliente().equalsIgnoreCase("Servidor Público")){
                        price.setJurosDevedor(1.80 / 100);
                    }else if(price.getCategoriaCliente().equalsIgnoreCase("Pensionista")){
                        price.setJurosDevedor(0.019);
                    }else if(price.getCategoriaCliente().equalsIgnoreCase("Aposentado")){
                        price.setJurosDevedor(0.017);
                    }
                }

                // Price installment: balance × i(1+i)^n / ((1+i)^n − 1). With 10000, i = 0.018 and
                // n = 12, (1.018)^12 ≈ 1.2387, giving about 934.01.
                price.setValorParcela(price.getSaldoDevedor() *
                        (((Math.pow((price.getJurosDevedor() + 1), price.getParcela())) * price.getJurosDevedor()) /
                        ((Math.pow((price.getJurosDevedor() + 1), price.getParcela())) - 1)));

                try{
                    // Only an installment above the remaining margin asks whether to change the
                    // data; otherwise opcao 2 lets the loop below end after one recalculation.
                    if (price.getValorParcela() > price.getValorMaximoParcela()) {

                        System.out.println("Valor da parcela, para o valor solicitado, excede o máximo permitido para o contrato.\n" +
                                "Deseja alterar os dados?\n" + "1 - Sim | 2 - Não");
                        opcao = Integer.parseInt(intabela.nextLine());
                    } else {
                        opcao = 2;
                    }
                }catch(Exception e){
                    System.out.println("Tipo de informação não compatível com o dado solicitado");
                    // Unparseable input sets 0, which makes the loop below skip the edits and ask
                    // again.
                    opcao = 0;
                }

                // Repeats while the user keeps choosing to change the data. When the recomputed
                // installment fits the margin, the else branch below sets opcao to 2 and ends the
                // loop.
                do {
                    // Only choice 1 edits the data; 0 skips straight to the recalculation and the
                    // same question.
                    if(opcao == 1){
                        try{
                            System.out.println("Valor a financiar: ");
                            // A value that does not parse jumps to the catch below before anything
                            // is written, so the loop recalculates with the old amount and term.
                            finan.setValorFinanciar(Double.parseDouble(intabela.nextLine()));
                            sql = "UPDATE Financiamento SET valorFinanciar = ?" +
                                    "Where id = " + finan.getId();

                            try {
                                psInsert = connection.prepareStatement(sql);

                                psInsert.setDouble(1, finan.getValorFinanciar());
                            } catch (SQLException e) {
                                System.out.println("Erro na inserção de dados - Classe JDBCTabelaSACDAO");
                                System.out.println("Descrição: " + e.getMessage());
                            }
                            // The amount is stored and copied into price before the term is asked;
                            // if the term input then fails, the new amount stays in both places
                            // while the term keeps its old value.
                            psInsert.executeUpdate();

                            // The new amount replaces the balance so the recalculation below uses
                            // it. The same is done for the term below.
                            price.setSaldoDevedor(finan.getValorFinanciar());

                            System.out.println("Número de parcelas: ");
                            finan.setParcelas(Integer.parseInt(intabela.nextLine()));
                            sql = "UPDATE Financiamento SET parcelas = ?" +
                                    "Where id = " + finan.getId();

                            try {
                                psInsert = connection.prepareStatement(sql);

                                psInsert.setInt(1, finan.getParcelas());
                            } catch (SQLException e) {
                                System.out.println("Erro na inserção de dados - Classe JDBCTabelaPriceDAO");
                                System.out.println("Descrição: " + e.getMessage());
                            }
                            psInsert.executeUpdate();

                            // The term is copied into price only after its UPDATE, so the
                            // recalculation below uses it from the next line on.
                            price.setParcela(finan.getParcelas());
                        }catch (Exception e){
                            System.out.println("Erro na Inserção dos dados.");
                        }
                    }

                    // Same Price formula as above, now using any amount and term entered in this
                    // pass.
                    price.setValorParcela(price.getSaldoDevedor() *
                            (((Math.pow((price.getJurosDevedor() + 1), price.getParcela())) * price.getJurosDevedor()) /
                            ((Math.pow((price.getJurosDevedor() + 1), price.getParcela())) - 1)));

                    try{
                        if (price.getValorParcela() > price.getValorMaximoParcela()) {

                            System.out.println("Valor da parcela, para o valor solicitado, excede o máximo permitido para o contrato.\n" +
                                    "Deseja alterar os dados?\n" + "1 - Sim | 2 - Não");
                            opcao = Integer.parseInt(intabela.nextLine());
                        } else {
                            opcao = 2;
                        }
                    }catch(Exception e){
                        System.out.println("Tipo de informação não compatível com o dado solicitado");
                        opcao = 0;
                    }

                }while(opcao != 2);

                // An installment equal to the margin still fits and produces the PDF.
                if(price.getValorParcela() <= price.getValorMaximoParcela()) {

                    try {
                        // Five columns: the contracted balance, installment, amortization,
                        // interest and balance after the payment.
                        PdfPTable table = new PdfPTable(5);

                        Document docprice = new Document(PageSize.A4);
                        // Written to the working directory under a fixed name, so each simulation
                        // replaces the previous file.
                        PdfWriter.getInstance(docprice, new FileOutputStream("Tabela Price.pdf"));
                        docprice.open();

                        System.out.println("Gerando simulação - Modelo Price");
                        // The rate is shown as a percentage using nPerc, and the term is shown as
                        // a number of months.
                        PdfPCell header = new PdfPCell(new Paragraph("Simulação - Tabela Price" + "\n" +
                                "Cliente: " + cliente.getNome() + "\n" +
                                "C.P.F.: " + cliente.getCpf() + " | Categoria: " + cliente.getCategoria() + "\n" +
                                "=========================================================" + "\n" +
                                "Taxa de Juros: " + nPerc.format(price.getJurosDevedor() * 100) + "% | Prazo: " +
                                price.getParcela() + " meses."));

                        header.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Spanning all five columns puts the header on a row of its own above the
                        // column titles.
                        header.setColspan(5);
                        table.addCell(header);

                        table.setHorizontalAlignment(Element.ALIGN_CENTER);
                        table.addCell("Valor Contratado");
                        table.addCell("Valor da Parcela");
                        table.addCell("Amortização");
                        table.addCell("Valor dos Juros");
                        table.addCell("Saldo Devedor");

                        // One row per installment. This loop consumes price's saldoDevedor, which
                        // ends near zero because the amortizations add up to the amount financed.
                        for (int i = 1; i <= price.getParcela(); i += 1) {

                            // With 10000, 1.8% and 934.01, the first row gives interest 180.00,
                            // amortization 754.01 and a balance of 9245.99.
                            price.setValorJuro(price.getSaldoDevedor() * price.getJurosDevedor());
                            price.setAmortizacao(price.getValorParcela() - price.getValorJuro());
                            price.setSaldoPosterior(price.getSaldoDevedor() - price.getAmortizacao());

                            // The first column shows the balance before this installment, so the
                            // subtraction below must come after the cells are added.
                            table.addCell(nForm.format(price.getSaldoDevedor()));
                            table.addCell(nForm.format(price.getValorParcela()));
                            table.addCell(nForm.format(price.getAmortizacao()));
                            table.addCell(nForm.format(price.getValorJuro()));
                            table.addCell(nForm.format(price.getSaldoPosterior()));

                            price.setSaldoDevedor(price.getSaldoDevedor() - price.getAmortizacao());

                        }

                        // The table is added only once it is complete, and close finishes the file
                        // before the option to open it.
                        docprice.add(table);
                        docprice.close();

                        // Repeats until 1 (open the PDF) or 2 (skip) is chosen; bad input sets 0
                        // and asks again.
                        do {
                            try {
                                System.out.println("Simulação gerada com sucesso. Deseja abrir simulação?\n" +
                                        "1 - Sim | 2 - Não");
                                opcao = Integer.parseInt(intabela.nextLine());

                                if(opcao == 1 || opcao == 2){

                                }else{
                                    System.out.println("Opção não disponível");
                                }
                            }catch(Exception e){
                                System.out.println("Tipo de opção não suportado");
                                opcao = 0;
                            }
                        } while (opcao != 1 && opcao != 2);

                        if (opcao == 1) {
                            try {
                                File pdf = new File("Tabela Price.pdf");
                                // Opens the file with the desktop's default viewer; any failure is
                                // printed and also shown in a dialog.
                                Desktop.getDesktop().open(pdf);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                JOptionPane.showMessageDialog(null, "Erro no Desktop" + ex);
                            }
                        }
                    } catch (DocumentException de) {
                        System.err.println(de.getMessage());
                    } catch (IOException ioe) {
                        System.err.println(ioe.getMessage());
                    }
                }
            }catch(SQLException e) {
                System.out.println("Erro na manipulação de dados - Classe JDBCTabelaPriceDAO");
                System.out.println("Descrição: " + e.getMessage());
            }finally {
                // Runs whether the pass succeeded or ended with an SQLException, such as a client
                // not found, and hands both statements to ConnectionFactory.
                ConnectionFactory.fecharConexão(connection, psSelect, rsSelect);
                ConnectionFactory.fecharConexão(connection, psInsert);
            }

            // Choice 1 restarts the outer loop at the search menu. Choice 2 calls Principal.main
            // and ends this method only after that call returns.
            do {
                try{
                    System.out.println("Deseja realizar outra simulação?\n" +
                            "1 - Sim | 2 - Não");
                    opcao = Integer.parseInt(intabela.nextLine());

                    if(opcao == 1 || opcao == 2){

                    }else{
                        System.out.println("Opção não disponível");
                    }
                }catch(Exception e){
                    System.out.println("Opção não suportada pelo sistema.");
                    opcao = 0;
                }
            } while (opcao != 1 && opcao != 2);
            if(opcao == 2) {
                Principal.main(null);
                break;
            }
        }
    }

    /**
     * Shows how much is still owed after a number of paid installments, using the category rate
     * and the term read from the database.
     */
    @Override
    public void saldoDevedor() {
        while(true) {

            // consulta sql para a tabela price
            try {
                System.out.println("Selecione o Método de Consulta\n" +
                        "1 - Nome | 2 - CPF");
                opcao = Integer.parseInt(intabela.nextLine());

                if (opcao == 1 || opcao == 2) {

                } else {
                    System.out.println("Tipo de pesquisa inválido. ");
                }
            } catch (NumberFormatException e) {
                System.out.println("Tipo de dado não suportado.");
            }
            if (opcao != 1 && opcao != 2) {
                continue;
            }

            if(opcao == 1){
                System.out.println("Informe o nome do cliente.");
                termoPesquisa = intabela.nextLine();

                // No Financiamento.id is selected here because this method writes nothing back.
                sql = "SELECT nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas" + "\n" +
                        "FROM Cliente, DadosFinanceiros, Financiamento, Pesquisa" + "\n" +
                        "WHERE nome ILIKE ?" + "\n" +
                        "AND Pesquisa.idCliente = Cliente.id" + "\n" +
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id"+ "\n" +
                        "AND Pesquisa.idFinanciamento = Financiamento.id" + "\n" ;
            }else{
                System.out.println("Informe o CPF do cliente.");
                termoPesquisa = intabela.nextLine();

                sql = "SELECT nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas" + "\n" +
                        "FROM Cliente, DadosFinanceiros, Financiamento, Pesquisa" + "\n" +
                        "WHERE cpf ILIKE ?" + "\n" +
                        "AND Pesquisa.idCliente = Cliente.id" + "\n" +
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id"+ "\n" +
                        "AND Pesquisa.idFinanciamento = Financiamento.id" + "\n" ;
            }

            PreparedStatement psSelect = null;
            ResultSet rsSelect = null;

            try {
                psSelect = connection.prepareStatement(sql);
                psSelect.setString(1, "%" + termoPesquisa + "%");
                rsSelect = psSelect.executeQuery();

                while (rsSelect.next()) {
                    cliente.setNome(rsSelect.getString("nome"));
                    cliente.setCpf(rsSelect.getString("cpf"));
                    cliente.setCategoria(rsSelect.getString("categoria"));

                    price.setSaldoDevedor(rsSelect.getDouble("valorFinanciar"));
                    // Here the total term goes into totalParcelas, because parcela is reused
                    // below for the number already paid. In calcularTabela, parcela holds the
                    // term.
                    price.setTotalParcelas(rsSelect.getInt("parcelas"));
                    price.setValorMaximoParcela(rsSelect.getDouble("restanteMargemConsignavel"));
                    price.setCategoriaCliente(rsSelect.getString("categoria"));

                }
                // A search that finds no one ends this pass, so no earlier client's data is used.
                if (!rsSelect.isAfterLast()) {
                    throw new SQLException("Cliente não encontrado.");
                }

                // A non-numeric answer throws InputMismatchException, which ends the pass through
                // the catch below.
                System.out.println("Informe o número de parcelas pagas: ");
                // nextInt reads only the number, so nextLine consumes the rest of the line.
                price.setParcela((intabela.nextInt()));
                intabela.nextLine();

                if (price.getCategoriaCliente().equalsIgnoreCase("Servidor Público")) {
                    price.setJurosDevedor(1.80 / 100);
                } else if (price.getCategoriaCliente().equalsIgnoreCase("Pensionista")) {
                    price.setJurosDevedor(0.019);
                } else if (price.getCategoriaCliente().equalsIgnoreCase("Aposentado")) {
                    price.setJurosDevedor(0.017);
                }

                // The installment uses the full term from the database, not the number of paid
                // installments held in parcela.
                price.setValorParcela(price.getSaldoDevedor() *
                        (((Math.pow((price.getJurosDevedor() + 1), price.getTotalParcelas())) * price.getJurosDevedor()) /
                        ((Math.pow((price.getJurosDevedor() + 1), price.getTotalParcelas())) - 1)));

                System.out.println("Cliente: " + cliente.getNome() + "\n" +
                        "C.P.F.: " + cliente.getCpf() + " | Categoria: " + cliente.getCategoria() + "\n" +
                        "----------------------------------------------------------------------------");
                // Runs once per paid installment and keeps only the balance. With 10000, 1.8% and
                // 12 installments, one payment leaves about 9245.99.
                for (int i = 1; i <= price.getParcela(); i += 1) {

                    price.setValorJuro(price.getSaldoDevedor() * price.getJurosDevedor());
                    price.setAmortizacao(price.getValorParcela() - price.getValorJuro());
                    price.setSaldoDevedor((price.getSaldoDevedor() - price.getAmortizacao()));
                }
                System.out.println("Saldo Devedor após " + price.getParcela()+
                        " meses: " + nForm.format(price.getSaldoDevedor()) + "\n" +
                        "----------------------------------------------------------------------------");

            } catch (SQLException e) {
                System.out.println("Erro na manipulação de dados - Classe JDBCTabelaPriceDAO");
                System.out.println("Descrição: " + e.getMessage());
            } catch (InputMismatchException e) {
                System.out.println("Formato digitado não suportado.");
                // Drops the rejected input so the next prompt reads fresh input.
                intabela.nextLine();
            } finally {
                // Releases the statement and result set of this pass whether the query succeeded
                // or not.
                ConnectionFactory.fecharConexão(connection, psSelect, rsSelect);
            }

            // Accepts only 1 (another simulation) or 2 (return through Principal.main), as in
            // calcularTabela.
            do {
                try {
                    System.out.println("Deseja realizar outra simulação?");
                    opcao = Integer.parseInt(intabela.nextLine());

                    if (opcao == 1 || opcao == 2) {

                    } else {
                        System.out.println("Opção não disponível");
                    }
                } catch (Exception e) {
                    System.out.println("Opção não suportada pelo sistema.");
                    opcao = 0;
                }
            } while (opcao != 1 && opcao != 2);

            if(opcao == 2) {
                Principal.main(null);
                break;
            }
        }
    }
}
