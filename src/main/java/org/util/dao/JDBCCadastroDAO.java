/*
 * Registers clients from the console in a loop. Each pass reads a name, CPF and category, then
 * salary and existing financing, then the amount and number of installments. It inserts a row into
 * Cliente, DadosFinanceiros and Financiamento and reads back each generated id, and a fourth
 * insert into Pesquisa joins those three ids. The connection comes from ConnectionFactory in the
 * constructor and is handed to fecharConexão after the last insert of each pass. The user answers
 * 1 to register another client or 2 to return to the main menu through Principal.main.
 */
package org.util.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

import org.util.Principal.Principal;
import org.util.cliente.Cliente;
import org.util.cliente.DadosFinanceiros;
import org.util.cliente.Financiamento;
import org.util.conexue3oJDBC.ConnectionFactory;

public class JDBCCadastroDAO implements CadastroDAO {
	
	private Connection connection;
	/**
	 * Shared scratch value: it holds the category choice, then the client count from the database,
	 * then the repeat answer.
	 */
	private int s = 0;
	private String sql;
	
	/**
	 * The beans below are created once per DAO and overwritten on each pass, so every client's ids
	 * and values replace the previous ones.
	 */
	Scanner insert = new Scanner(System.in);
	Cliente cliente = new Cliente();
	DadosFinanceiros dfinan = new DadosFinanceiros();
	Financiamento finan = new Financiamento();
	
	/**
	 * Gets the connection as soon as the DAO is built, before any prompt is shown.
	 */
	public JDBCCadastroDAO() {
				
			System.out.println("Efetuando Conexão com Banco de Dados");
			this.connection = ConnectionFactory.getConnection();	
	}
	
	public void insert() {
		
		do {							
			PreparedStatement psSelect = null;
			ResultSet rsSelect = null;
			PreparedStatement psInsert = null;	
			
			this.sql = "INSERT INTO Cliente (nome, cpf, categoria) VALUES (?,?,?)";
			
			try {			
				
				System.out.println("Informe o Nome do cliente: ");
				cliente.setNome(insert.nextLine());
				
				System.out.println("Informe o CPF do cliente: ");
				cliente.setCpf(insert.nextLine());
		
				do {
					
					try {
					System.out.println("Informe a Categoria do Financiamento: \n"
							+ "1 - Servidor Público\n"
							+ "2 - Aposentado\n"
							+ "3 - Pensionista");
					
					this.s = Integer.parseInt(insert.nextLine());
					
					if (s<1 || s>3)
						System.out.println("Categoria não cadastrada.");
					
					} catch (NumberFormatException e) {
						System.out.println("Valor não correspondente às " +
								"opções apresentadas");
					}
				} while (s < 1 || s > 3);
				
				// The loop above leaves only 1, 2 or 3, so the else is Pensionista.
				if(s == 1) {
					cliente.setCategoria("Servidor Público");
				}
				else if (s == 2) {
					cliente.setCategoria("Aposentado");
					}
					else {
						cliente.setCategoria("Pensionista");
					}			
				
	
				// Clears the category choice before s is reused for the row count below.
				this.s = 0;
				
				System.out.println("Nome do Cliente: " + cliente.getNome() + '\n' +
						"CPF: " + cliente.getCpf() + '\n' +
						"Categoria: " + cliente.getCategoria() + '\n' +
						"Estes dados estão corretos?");
			
				// The four inserts of one client form a transaction, which fecharConexão ends after
				// the last of them, so a failed insert leaves none of the client's rows.
				connection.setAutoCommit(false);
			
				// RETURN_GENERATED_KEYS makes the driver return the new row's key, which is read
				// below by the column label id.
				psInsert = connection.prepareStatement(this.sql, Statement.RETURN_GENERATED_KEYS);
				
				psInsert.setString(1, cliente.getNome());
				psInsert.setString(2, cliente.getCpf());
				psInsert.setString(3, cliente.getCategoria());
				
				psInsert.executeUpdate();	
				rsSelect = psInsert.getGeneratedKeys();
				// The keys result set starts before its first row; next moves onto the single
				// inserted row so getLong can read it.
				rsSelect.next();
				cliente.setId(rsSelect.getLong("id"));
				
			} catch (SQLException eInsert) {
				System.out.println("Erro na inserção de dados - Classe JDBCClienteDAO");
				System.out.println("Descrição: "+eInsert.getMessage());
			}
			
			String sql = "INSERT INTO DadosFinanceiros (salarioLiquido, margemConsignavel, "
					+ "financiamentos, restanteMargemConsignavel) VALUES (?,?,?,?)";
			
			try {
					System.out.println("Informe o Valor do Salário Líquido: ");
					// nextDouble reads one token and leaves the rest of the line in the scanner. A
					// non-numeric entry is dropped with its line and the value is asked for again.
					while (!insert.hasNextDouble()) {
						System.out.println("Formato digitado não suportado.");
						insert.nextLine();
					}
					dfinan.setSalarioLiquido(insert.nextDouble());
					
					System.out.println("Valor de Outros Financiamentos Já Existentes: ");
					while (!insert.hasNextDouble()) {
						System.out.println("Formato digitado não suportado.");
						insert.nextLine();
					}
					dfinan.setFinanciamentos(insert.nextDouble());
					
					// The consignable margin is 30% of net salary, and the remainder subtracts
					// existing financing: a salary of 5000 gives 1500, and with 400 already
					// financed 1100 remains.
					dfinan.setMargemConsignavel(dfinan.getSalarioLiquido()*0.30);
					
					dfinan.setRestanteMargemConsignavel(dfinan.getMargemConsignavel()-dfinan.getFinanciamentos());
					
					psInsert = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
					
					psInsert.setDouble(1, dfinan.getSalarioLiquido());
					psInsert.setDouble(2, dfinan.getMargemConsignavel());
					psInsert.setDouble(3, dfinan.getFinanciamentos());
					psInsert.setDouble(4, dfinan.getRestanteMargemConsignavel());
					
					psInsert.executeUpdate();	
					rsSelect = psInsert.getGeneratedKeys();
					rsSelect.next();
					dfinan.setId(rsSelect.getLong("id"));
			
			}catch(SQLException eInsert) {
					System.out.println("Erro na inserção de dados - Classe JDBCClienteDAO");
					System.out.println("Descrição: "+eInsert.getMessage());
			}			
			
			sql="INSERT INTO Financiamento (valorFinanciar, parcelas)"
					+ " VALUES (?, ?)";
			
			try {
				System.out.println("Informe o Valor a ser Financiado: ");
				while (!insert.hasNextDouble()) {
					System.out.println("Formato digitado não suportado.");
					insert.nextLine();
				}
				finan.setValorFinanciar(insert.nextDouble());
				
				System.out.println("Valor o Numero de Parcelas do Financiamento: ");
				while (!insert.hasNextInt()) {
					System.out.println("Formato digitado não suportado.");
					insert.nextLine();
				}
				finan.setParcelas(insert.nextInt());
				// nextInt leaves the line ending unread; consuming it here keeps the next nextLine
				// from returning only the rest of this line.
				insert.nextLine();
				
				psInsert = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
				
				psInsert.setDouble(1, finan.getValorFinanciar());
				psInsert.setDouble(2, finan.getParcelas());
				
				psInsert.executeUpdate();	
				rsSelect = psInsert.getGeneratedKeys();
				rsSelect.next();
				finan.setId(rsSelect.getLong("id"));
				
			}catch(SQLException eInsert) {
				System.out.println("Erro na inserção de dados - Classe JDBCClienteDAO");
				System.out.println("Descrição: "+eInsert.getMessage());
			}
			
			//REGISTRO NA TABELA PESQUISA
						
			sql = "SELECT COUNT(*) FROM Cliente";
		
			try {			
							
				psSelect = connection.prepareStatement(sql);
							
				rsSelect = psSelect.executeQuery();		
				
					while (rsSelect.next()) {		
						// COUNT(*) yields a single row, and its value is read by the label count.
						s = rsSelect.getInt("count");						
					} 
				
					sql = "INSERT INTO Pesquisa (idCliente, idDadosFinanceiros, idFinanciamento) VALUES (?, ?, ?)";
					
					psInsert = connection.prepareStatement(sql);
					
					// The link takes the ids that the three inserts returned. The row count is no id:
					// it falls behind them once a client is deleted, and another user may register
					// at the same time.
					psInsert.setLong(1, cliente.getId());
					psInsert.setLong(2, dfinan.getId());
					psInsert.setLong(3, finan.getId());
					
					psInsert.executeUpdate();
				
				} catch (SQLException eInsert) {
					System.out.println("Erro no método findByAll da classe JDBCPesquisaDadosDAO.");
					System.out.println("Descrição do erro: " + eInsert.getMessage());
			} finally {
				// Runs whether or not the link insert fails, handing the connection, the last
				// insert statement and the last result set to fecharConexão.
				ConnectionFactory.fecharConexão(connection, psInsert, rsSelect);
			}	
		
			// Any input other than 1 or 2 repeats the question; 1 restarts the outer loop for
			// another client and 2 ends it.
			do { 
				try {	
					System.out.println("Deseja realizar outra consulta?");
					s = Integer.parseInt(insert.nextLine());
						
					if (s != 1 && s != 2) {
							System.out.println("Opção não disponível");
					}
				
					} catch (Exception e) {
						System.out.println("Opção não suportada pelo sistema.");
						// Clears the row count left in s, so the prompt asks again.
						s = 0;
				}
			} while(s != 1 && s != 2);
			
		} while (s != 2);
		
		// Returns to the main menu by calling main again instead of returning; main never reads
		// its arguments, so null is accepted.
		Principal.main(null);
	}

	public void update() {
		
		
	}
	
}
